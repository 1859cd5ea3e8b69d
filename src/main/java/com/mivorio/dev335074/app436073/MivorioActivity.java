/*
 * Sets up every screen in a fixed order: the theme from the intent extra comes before
 * super.onCreate, then the subclass's own layout, then the Up arrow. The abstract getters are the
 * settings each screen has to supply, and onDelayedAdLoad is a hook that does nothing unless
 * overridden.
 */
package com.mivorio.dev335074.app436073;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen: applies the theme a caller passes, sets the screen's layout and shows Up
 * when the screen has a parent to go back to.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public static class ParentChecker {

        /**
         * Tells whether the manifest names a parent activity for this activity.
         */
        public boolean isReachable(Activity activity, String style) {
            // NavUtils reads the parent-activity entry of this activity's manifest declaration, so
            // the answer depends only on the manifest.
            return NavUtils.getParentActivityName(activity) != null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 0 stands for no extra, which keeps the theme the manifest gives.
        int themeResourceId = getIntent().getIntExtra("ThemeResourceId", 0);
        if (themeResourceId != 0) {
            // The theme has to be set before super.onCreate and the layout, or the views are
            // inflated with the previous theme.
            setTheme(themeResourceId);
        }
        super.onCreate(savedInstanceState);
        // The subclass's own no-argument hook, not one of the framework's overloads; it must run
        // after super.onCreate.
        setContentView();

        ActionBar actionBar = getSupportActionBar();
        // With no action bar, as under a theme without one, no Up arrow is shown whatever the
        // parent check says.
        if (actionBar != null && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Both overloads only set the activity title, which the action bar shows.
     */
    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    protected void setToolbarTitle(String title) {
        setTitle(title);
    }

    protected abstract void setContentView();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    public void onDelayedAdLoad() {
    }
}
