/*
 * Gives the default look of a feed row; every call overwrites all four views and both listeners,
 * since a recycled holder may still carry an earlier row's state.
 */
package com.mivorio.dev335074.app436073;

import android.view.View;

import com.bumptech.glide.Glide;

import java.util.Date;

/**
 * Shows a feed row: title in the row's colour, summary, relative date, and the image through
 * Glide or the placeholder; taps and long presses go to the row's listeners.
 */
public class DefaultItemBindingUtils implements ItemBindingUtils {

    @Override
    public void bind(final ItemViewHolder holder, final RssFeedItem item) {
        holder.title.setText(item.title);
        holder.title.setTextColor(item.color);
        holder.summary.setText(item.summary);
        // The relative text is worked out at bind time and stays as it is until the row is bound
        // again; a missing date leaves the field blank.
        holder.date.setText(item.pubDate == null ? "" : DateUtils.formatRelative(item.pubDate, new Date()));

        if (item.imageUrl == null || item.imageUrl.equals("")) {
            // Clearing cancels any Glide load still pending for this recycled view, so an earlier
            // row's image can't arrive over the placeholder.
            Glide.clear(holder.image);
            holder.image.setImageResource(item.imagePlaceholderId);
        } else {
            // The signature key joins the URL in Glide's cache key, so a different key loads fresh
            // even for the same URL; the placeholder shows while loading and again on failure.
            Glide.with(holder.itemView.getContext())
                    .load(item.imageUrl)
                    .signature(item.imageKey)
                    .placeholder(item.imagePlaceholderId)
                    .error(item.imagePlaceholderId)
                    .into(holder.image);
        }

        // The listeners receive the holder rather than the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.clickListener.onItemClick(v, holder);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener's answer is returned as is; true consumes the long press, so no
                // click follows it.
                return item.longClickListener.onItemLongClick(holder);
            }
        });
    }
}
