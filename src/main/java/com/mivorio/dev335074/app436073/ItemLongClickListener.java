/*
 * Receives a row's long press; the answer decides whether the press is consumed.
 */
package com.mivorio.dev335074.app436073;

public interface ItemLongClickListener {
    boolean onItemLongClick(ItemViewHolder viewHolder);
}
