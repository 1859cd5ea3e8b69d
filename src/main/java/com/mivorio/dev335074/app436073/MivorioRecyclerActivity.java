/*
 * Extends screen setup with a list: once the base class has set the layout, it finds
 * R.id.recycler_view, lays it out as a grid of getLayoutColumns() columns and attaches the adapter
 * from createAdapter(). swapCursor passes new data to that adapter, so the adapter has to be a
 * BaseCursorAdapter or the cast throws ClassCastException.
 */
package com.mivorio.dev335074.app436073;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A screen whose layout holds a RecyclerView, shown in a grid of getLayoutColumns() columns over
 * the adapter that createAdapter() makes.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, since it sets the content view that the RecyclerView is looked up in.
        super.onCreate(savedInstanceState);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // GridLayoutManager needs at least one column; fewer throws IllegalArgumentException.
        recyclerView.setLayoutManager(new GridLayoutManager(this, getLayoutColumns()));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Calling this before onCreate has made the adapter throws NullPointerException.
     */
    protected void swapCursor(Cursor cursor) {
        ((BaseCursorAdapter) adapter).swapCursor(cursor);
    }

    protected abstract RecyclerView.Adapter createAdapter();

    public abstract ItemBindingUtils getItemBindingUtils();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract float getDecorationSize();

    protected abstract int getDecorationType();

    protected abstract int getLayoutColumns();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract float getLayoutMaxSpanSize();

    protected abstract float getLayoutMinSpanSize();

    protected abstract int getLayoutMinSpans();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    protected abstract int getLayoutStyle();
}
