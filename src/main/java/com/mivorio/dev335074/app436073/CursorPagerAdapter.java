/*
 * Pages a cursor in a ViewPager: getItem moves the cursor to the page's position and hands it to
 * the subclass's createFragment, which must read the row before returning. swapCursor replaces the
 * cursor and redraws, and because getItemPosition always answers POSITION_NONE every page is then
 * built again.
 */
package com.mivorio.dev335074.app436073;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One page a cursor row; createFragment makes the page of the row the cursor is on.
 */
public abstract class CursorPagerAdapter extends FragmentStatePagerAdapter implements Counted {

    private Cursor cursor;

    /**
     * The context is not kept; only the fragment manager reaches the superclass.
     */
    public CursorPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment createFragment(Cursor cursor);

    public Cursor getCursor() {
        return cursor;
    }

    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // createFragment gets the shared cursor; a later read would see whatever row it was moved
        // to afterwards.
        cursor.moveToPosition(position);
        return createFragment(cursor);
    }

    @Override
    public int getCount() {
        // A null cursor means no pages rather than a failure.
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * Pages are made again from a new cursor.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
