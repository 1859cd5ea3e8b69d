/*
 * Shows one RSS feed as a list screen by filling in the hooks of RSSActivityBase. The feed URL,
 * title and theme come from Rss75352 resources, while the layout and decoration hooks return fixed
 * constants. In onCreate the base class runs first; then the swipe container is found and a pull
 * calls refreshFeed(true), while prepareRefresh and onRefreshFinished show and hide its spinner.
 * The binding helper and parent checker are static, so all instances share them.
 */
package com.mivorio.dev335074.app436073;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Rss75352 extends RSSActivityBase {


    /**
     * Read by both isMediaSupportEnabled and createAdapter, so the media flag and the adapter's
     * image setting always agree. It is not written to the saved state, so a recreated activity
     * starts at true again.
     */
    private boolean imagesEnabled = true;
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    /**
     * Static and created on first use by getItemBindingUtils, then reused by every later instance
     * of this class in the process.
     */
    private static DefaultItemBindingUtils itemBindingUtils;


    /**
     * Null until onCreate finds swipe_container, and null for good if the layout lacks that view,
     * which is why each use checks it first.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    int listMode = LinkOpenMode.DETAIL_ACTIVITY;
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }


    @Override
    protected final int getThemeResourceId() {
        return R.style.ActivityTheme_Rss75352;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {return false;}

    @Override
    protected final int getLinkOpenMode() {
        return listMode;
    }

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Rss75352_rss_feed_url);
    }

    @Override
    protected final boolean isMediaSupportEnabled() {
        return imagesEnabled;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The activity itself fills three constructor parameters, next to the shared image flag
        // and a fixed "16:9" ratio string.
        return new FeedEntryAdapter(this, this, this, imagesEnabled, "16:9");
    }



    @Override
    public ItemBindingUtils getItemBindingUtils() {
        // The first call on any instance creates the helper; later calls, from any instance,
        // return that same object.
        if (itemBindingUtils == null)
        {
            itemBindingUtils = new DefaultItemBindingUtils();
        }
        return itemBindingUtils;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material"); }

    @Override
    protected final Class<?> getDetailActivityClass() {
        return RSSClassicContentActivity.class;
    }


    @Override
    protected final Intent getUpIntent() {
        return IntentFactory.createIntent(this,Rss75352.class);
    }


    @Override
    protected final String getAnalyticsType() {
        return "RSS";
    }

    @Override
    protected final String getAnalyticsTitle() {
        return getString(R.string.Rss75352_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.rss_main);
    }

    @Override
    protected final void onRefreshFinished() {
    // The null check means a call made before onCreate finds the view, or with no swipe container
    // in the layout, does nothing.
    if (swipeRefreshLayout != null)
    {
        swipeRefreshLayout.setRefreshing(false);
    }
    }

    @Override
    protected final void prepareRefresh() {
    if (swipeRefreshLayout != null)
    {
        swipeRefreshLayout.setRefreshing(true);
    }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }


    /**
     * These decoration and layout hooks hold no state and return constants, so the grid settings
     * are the same for every instance.
     */
    @Override
    protected float getDecorationSize() {
        return 4;
    }


    @Override
    protected int getDecorationType() {
        return 1;
    }


    @Override
    protected int getLayoutColumns() {
        return 4;
    }


    @Override
    protected int getLayoutMaxSpansLandscape() {
      return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
      return 4;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0;
    }


    @Override
    protected float getLayoutMinSpanSize() {
        return 180;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Rss75352_activity_title);
        // This method sets no layout itself, so the lookup must stay after super.onCreate; with no
        // layout inflated yet, findViewById returns null and pull-to-refresh is never wired.
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        if (swipeRefreshLayout != null)
        {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshFeed(true);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Items are inflated before calling super, and the value super returns decides whether the
        // menu is shown.
        inflater.inflate(R.menu.rss_list_options_menu, menu);

        return super.onCreateOptionsMenu(menu);

    }

    /**
     * The onResume state. It's called after the component is activated.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
