/*
 * Turns cursor rows of feed entries into list items and routes taps on them back to the caller.
 * buildItem reads the title, summary, pubdate and, when media is shown, the media or thumbnail URL
 * from the current row, then passes them to an RssFeedItem builder along with the style, mode and
 * colour settings. The adapter registers itself as the click and long-click handler of every item
 * it builds. Those callbacks turn the holder's adapter position back into a cursor and pass both
 * to the listeners given to the constructor. computeDiff hands row comparison to FeedDiffCallback
 * through DiffUtil.
 */
package com.mivorio.dev335074.app436073;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import android.support.v7.util.DiffUtil;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.signature.StringSignature;

import java.util.Date;

public final class FeedEntryAdapter extends BaseCursorAdapter implements ItemLongClickListener, ItemClickListener {

    public interface OnItemClickListener {
        void onEntryClicked(Cursor cursor, int position);
    }

    public interface OnItemLongClickListener {
        void onEntryLongClicked(Cursor cursor, int position);
    }

    protected static ColorDrawable TRANSPARENT_DRAWABLE
            = new ColorDrawable(Color.TRANSPARENT);
    // Replaces images embedded in titles with an empty drawable
    static Html.ImageGetter IMAGE_GETTER = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            return TRANSPARENT_DRAWABLE;
        }
    };

    protected boolean expanded;
    protected boolean showMedia;
    /**
     * When true and the row has a non-empty media_link, that link also serves as the thumbnail URL
     * instead of the thumb column.
     */
    protected boolean preferMediaLink;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private int primaryColor;
    private int placeholderResId;

    public FeedEntryAdapter(Context context, OnItemClickListener clickListener,
                            OnItemLongClickListener longClickListener, boolean showMedia,
                            String layout) {
        super(new ValueHolder(R.layout.list_square_title_desc_date_01), layout);

        this.updateDueToSizeChanges = true;
        itemColors.setColor(ColorSettings.customColor);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.showMedia = showMedia;
        this.expanded = false;
        // Read from the theme once here; buildItem uses it only when ColorSettings.customColor is
        // 0.
        this.primaryColor = ThemeUtils.getThemeColor(context, R.attr.colorPrimary);
        this.placeholderResId = R.drawable.ic_rss_feed_black_48dp;
    }

    /**
     * A null or empty key maps to EmptySignature, so all such images share one cache identity. Any
     * other string, here the raw pubdate, becomes a StringSignature, so a changed date gives a new
     * cache key in Glide.
     */
    private static Key createKey(String key) {
        return ((key == null || key.equals("")) ? EmptySignature.obtain()
                : new StringSignature(key));
    }

    @Override
    protected DiffUtil.DiffResult computeDiff(Cursor oldCursor, Cursor newCursor,
                                                int idIndexOld, int idIndexNew) {
        // The second argument false turns off move detection, so reordered rows come out as
        // removals and insertions.
        return DiffUtil.calculateDiff(
                new FeedDiffCallback(oldCursor, newCursor, idIndexOld, idIndexNew), false);
    }

    @Override
    public ListItemBase buildItem(Context context, Cursor c, int position) {
        if (c == null) {
            return null;
        }

        String thumbUrl = null;
        String mediaUrl = null;
        // With showMedia false, both URLs stay null and the item gets no image or media.
        if (showMedia) {
            mediaUrl = c.getString(c.getColumnIndexOrThrow("media_link"));
            // Example: with preferMediaLink true but media_link empty, the thumb column is used
            // and mediaUrl stays "".
            if (!preferMediaLink || mediaUrl == null || mediaUrl.equals("")) {
                thumbUrl = c.getString(c.getColumnIndexOrThrow("thumb"));
            } else {
                thumbUrl = mediaUrl;
            }
        }
        int thumbPlaceHolderId = placeholderResId;
        int mediaPlaceHolderId = placeholderResId;

        // Parsing the title as HTML lets markup render; embedded images become transparent through
        // IMAGE_GETTER, and no tag handler is given.
        Spanned title = Html.fromHtml(
                c.getString(c.getColumnIndexOrThrow("title")), IMAGE_GETTER, null);
        String desc = c.getString(c.getColumnIndexOrThrow("summary"));
        // A summary that repeats the title or is empty is dropped
        if (desc != null && (desc.equals(title.toString()) || desc.equals(""))) {
            desc = null;
        }
        else if (desc != null) {
            desc = desc.replaceAll("^\\s+", ""); // Remove leading whitespace
        }

        String dateString = c.getString(c.getColumnIndexOrThrow("pubdate"));
        Date date = null;
        // A missing or empty pubdate leaves date null and skips parsing.
        if(dateString != null && !dateString.equals("")){
            date = DateUtils.parse(dateString);
        }
        // The image and the media are both keyed by the same raw pubdate string.
        return new RssFeedItem.Builder()
                .setTitle(title)
                .setSummary(desc)
                .setPubDate(date)
                .setImage(thumbUrl, createKey(dateString), thumbPlaceHolderId)
                .setMedia(mediaUrl, createKey(dateString), mediaPlaceHolderId)
                .setItemStyle(itemStyle)
                .setItemOptions(itemOptions)
                .setMode(this.listSettings.mode)
                .setContext(context)
                .setPosition(position)
                .setLongClickListener(this)
                .setClickListener(this)
                .setColor(ColorSettings.customColor != 0 ? ColorSettings.customColor : primaryColor)
                .build();
    }

    @Override
    public boolean onItemLongClick(ItemViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        Cursor cursor = this.getCursorAt(position);
        // The event counts as handled (true) only when a long-click listener exists; otherwise
        // false is returned.
        if(longClickListener != null){
            longClickListener.onEntryLongClicked(cursor, position);
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(View v, ItemViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        Cursor cursor = this.getCursorAt(position);
        if(clickListener != null){
            clickListener.onEntryClicked(cursor, position);
        }
    }
}
