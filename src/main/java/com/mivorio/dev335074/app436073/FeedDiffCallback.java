/*
 * Tells DiffUtil how two cursors over feed entries differ: rows match by the _id column at the
 * index given for each cursor, and a matched pair counts as changed when any shown text column
 * differs. Every comparison moves both cursors, so nothing else may read them while the diff runs.
 */
package com.mivorio.dev335074.app436073;

import android.database.Cursor;
import android.support.v7.util.DiffUtil;

import java.util.Objects;

/**
 * Rows are the same entry by _id, and unchanged when every column a row shows is.
 */
final class FeedDiffCallback extends DiffUtil.Callback {

    /**
     * Read by name, so each column must be in both cursors' projections or getColumnIndexOrThrow
     * throws IllegalArgumentException.
     */
    private static final String[] SHOWN_COLUMNS = {"title", "summary", "pubdate", "thumb", "media_link"};

    private final Cursor oldCursor;
    private final Cursor newCursor;
    private final int idIndexOld;
    private final int idIndexNew;

    FeedDiffCallback(Cursor oldCursor, Cursor newCursor, int idIndexOld, int idIndexNew) {
        this.oldCursor = oldCursor;
        this.newCursor = newCursor;
        this.idIndexOld = idIndexOld;
        this.idIndexNew = idIndexNew;
    }

    @Override
    public int getOldListSize() {
        return oldCursor.getCount();
    }

    @Override
    public int getNewListSize() {
        return newCursor.getCount();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        oldCursor.moveToPosition(oldPosition);
        newCursor.moveToPosition(newPosition);
        // For example, old row 3 and new row 0 that both hold _id 42 are one entry that moved, not
        // a removal and an insertion.
        return oldCursor.getLong(idIndexOld) == newCursor.getLong(idIndexNew);
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        oldCursor.moveToPosition(oldPosition);
        newCursor.moveToPosition(newPosition);
        for (String column : SHOWN_COLUMNS) {
            // Objects.equals counts two nulls as equal, so a column empty in both rows does not
            // mark a change; text is compared exactly, with no trimming.
            if (!Objects.equals(oldCursor.getString(oldCursor.getColumnIndexOrThrow(column)),
                    newCursor.getString(newCursor.getColumnIndexOrThrow(column)))) {
                return false;
            }
        }
        return true;
    }
}
