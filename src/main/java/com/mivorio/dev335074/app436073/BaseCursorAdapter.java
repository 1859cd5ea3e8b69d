/*
 * Adapts a cursor to a RecyclerView: each position moves the one shared cursor there, the subclass
 * turns that row into a ListItemBase through buildItem, and the item binds itself to a holder
 * inflated from the layout resource in rowLayout.value. swapCursor replaces the data, asking the
 * subclass's computeDiff for item-level changes when both cursors exist and refreshing everything
 * otherwise. The remaining fields are plain mutable settings that subclasses read while building
 * items.
 */
package com.mivorio.dev335074.app436073;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter over a cursor: each row is built by buildItem and bound into the row
 * layout that the ValueHolder holds.
 */
public abstract class BaseCursorAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    /**
     * Mutable holder, so a subclass can change the colour without replacing the final field that
     * points to it.
     */
    static final class ItemColors {

        int color;

        void setColor(int color) {
            this.color = color;
        }
    }

    static final class ListSettings {

        int mode;
    }

    protected boolean updateDueToSizeChanges;
    protected final ItemColors itemColors = new ItemColors();
    protected final ListSettings listSettings = new ListSettings();
    protected int itemStyle;
    protected int itemOptions;
    protected final String layout;
    private final ValueHolder rowLayout;
    /**
     * Null until the first swapCursor, and again after swapping in null; getItemCount then answers
     * 0, so no row is bound.
     */
    private Cursor cursor;

    protected BaseCursorAdapter(ValueHolder rowLayout, String layout) {
        this.rowLayout = rowLayout;
        this.layout = layout;
    }

    public abstract ListItemBase buildItem(Context context, Cursor cursor, int position);

    /**
     * The change between two cursors; the ints are the _id column's index in each.
     */
    protected abstract DiffUtil.DiffResult computeDiff(Cursor oldCursor, Cursor newCursor,
                                                       int idIndexOld, int idIndexNew);

    /**
     * Returns the same cursor object each time, so its row is valid only until the next move;
     * callers must read it before asking for another position.
     */
    public Cursor getCursorAt(int position) {
        cursor.moveToPosition(position);
        return cursor;
    }

    public void swapCursor(Cursor newCursor) {
        // a loader hands the same cursor again when its screen restarts
        if (newCursor == cursor) {
            return;
        }
        Cursor oldCursor = cursor;
        cursor = newCursor;
        // With a null on either side there are no two lists to compare, so the whole list is
        // redrawn.
        if (oldCursor == null || newCursor == null) {
            notifyDataSetChanged();
        } else {
            // The _id column is found by name in each cursor separately, since the projections may
            // order it differently; a cursor without _id throws IllegalArgumentException.
            computeDiff(oldCursor, newCursor, oldCursor.getColumnIndexOrThrow("_id"),
                    newCursor.getColumnIndexOrThrow("_id")).dispatchUpdatesTo(this);
        }
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(rowLayout.value, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // A fresh item is built on every bind, so nothing from an earlier row can linger in the
        // holder through the item.
        buildItem(holder.itemView.getContext(), getCursorAt(position), position).bind(holder);
    }
}
