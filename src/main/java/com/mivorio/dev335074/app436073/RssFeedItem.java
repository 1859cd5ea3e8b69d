/*
 * Carries everything one feed row needs, filled in through Builder and shown by asking the
 * activity in context for its ItemBindingUtils. The fields are package-private so binding code
 * reads them directly. Builder writes into one instance and build returns that same instance, so
 * one Builder should make only one item.
 */
package com.mivorio.dev335074.app436073;

import android.content.Context;

import com.bumptech.glide.load.Key;

import java.util.Date;

/**
 * One feed entry as a list row; the screen's ItemBindingUtils shows it.
 */
public final class RssFeedItem extends ListItemBase {

    /**
     * A CharSequence, so styled text keeps its spans when shown.
     */
    CharSequence title;
    String summary;
    Date pubDate;
    String imageUrl;
    Key imageKey;
    int imagePlaceholderId;
    String mediaUrl;
    Key mediaKey;
    int mediaPlaceholderId;
    int itemStyle;
    int itemOptions;
    int mode;
    /**
     * Must be a MivorioRecyclerActivity, or bind's cast throws ClassCastException.
     */
    Context context;
    int position;
    /**
     * DefaultItemBindingUtils calls both listeners on a tap or long press, so both should be set
     * before binding.
     */
    ItemLongClickListener longClickListener;
    ItemClickListener clickListener;
    /**
     * The title's text colour, passed straight to setTextColor as an ARGB int.
     */
    int color;

    private RssFeedItem() {
    }

    /**
     * Passes the work to the screen, so each screen chooses how rows look while the item only
     * carries data.
     */
    @Override
    public void bind(ItemViewHolder holder) {
        ((MivorioRecyclerActivity) context).getItemBindingUtils().bind(holder, this);
    }

    public static final class Builder {

        /**
         * One instance per Builder; build returns it without copying, so setters called later
         * change an item already built.
         */
        private final RssFeedItem item = new RssFeedItem();

        public Builder setTitle(CharSequence title) {
            item.title = title;
            return this;
        }

        public Builder setSummary(String summary) {
            item.summary = summary;
            return this;
        }

        public Builder setPubDate(Date pubDate) {
            item.pubDate = pubDate;
            return this;
        }

        /**
         * A null or empty url makes DefaultItemBindingUtils show the placeholder; the key becomes
         * Glide's signature for the image.
         */
        public Builder setImage(String url, Key key, int placeholderId) {
            item.imageUrl = url;
            item.imageKey = key;
            item.imagePlaceholderId = placeholderId;
            return this;
        }

        public Builder setMedia(String url, Key key, int placeholderId) {
            item.mediaUrl = url;
            item.mediaKey = key;
            item.mediaPlaceholderId = placeholderId;
            return this;
        }

        public Builder setItemStyle(int itemStyle) {
            item.itemStyle = itemStyle;
            return this;
        }

        public Builder setItemOptions(int itemOptions) {
            item.itemOptions = itemOptions;
            return this;
        }

        public Builder setMode(int mode) {
            item.mode = mode;
            return this;
        }

        public Builder setContext(Context context) {
            item.context = context;
            return this;
        }

        public Builder setPosition(int position) {
            item.position = position;
            return this;
        }

        public Builder setLongClickListener(ItemLongClickListener listener) {
            item.longClickListener = listener;
            return this;
        }

        public Builder setClickListener(ItemClickListener listener) {
            item.clickListener = listener;
            return this;
        }

        public Builder setColor(int color) {
            item.color = color;
            return this;
        }

        /**
         * Nothing is checked here; unset fields keep their defaults of null, 0 or false.
         */
        public RssFeedItem build() {
            return item;
        }
    }
}
