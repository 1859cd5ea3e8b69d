/*
 * Gives adapters one call, bind, that shows any kind of row in a holder.
 */
package com.mivorio.dev335074.app436073;

/**
 * One row of a list, built from a cursor row and shown in an ItemViewHolder.
 */
public abstract class ListItemBase {

    public abstract void bind(ItemViewHolder holder);
}
