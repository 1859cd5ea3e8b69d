/*
 * Receives a row tap along with the tapped view and that row's holder.
 */
package com.mivorio.dev335074.app436073;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, ItemViewHolder viewHolder);
}
