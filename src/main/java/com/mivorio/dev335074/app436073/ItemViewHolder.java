/*
 * Holds the four views a feed row shows, found once by id when the holder is made, so later binds
 * reuse them without searching the row again.
 */
package com.mivorio.dev335074.app436073;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    final TextView title;
    final TextView summary;
    final TextView date;
    final ImageView image;

    public ItemViewHolder(View itemView) {
        super(itemView);
        // A row layout lacking one of these ids leaves that field null.
        title = itemView.findViewById(R.id.title);
        summary = itemView.findViewById(R.id.summary);
        date = itemView.findViewById(R.id.date);
        image = itemView.findViewById(R.id.image);
    }
}
