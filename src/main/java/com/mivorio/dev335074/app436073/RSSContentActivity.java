/*
 * Base detail screen that pages through one channel's entries. onCreate reads the extras set by
 * the list screen, builds the pager and adapter from subclass hooks, and starts loader 1. When
 * that load finishes, the adapter gets the cursor, the menu is rebuilt, and the pager jumps once
 * to the tapped position. The menu comes from the subclass resource plus a share item, and sharing
 * sends the current entry's title and link.
 */
package com.mivorio.dev335074.app436073;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public abstract class RSSContentActivity extends MivorioActivity
		implements ViewPager.OnPageChangeListener, LoaderManager.LoaderCallbacks {

	/**
	 * Uses the first non-empty value of content, description and summary. Example: empty content
	 * and description "D" give "D". If all three are empty, the result is "".
	 */
	protected static String getContentText(Cursor cursor) {
		String contentText = cursor.getString(cursor.getColumnIndexOrThrow("content"));
		if (contentText == null || contentText.equals("")) {
			contentText = cursor.getString(cursor.getColumnIndexOrThrow("description"));
		}
		if (contentText == null || contentText.equals("")) {
			contentText = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
			if (contentText == null) contentText = "";
		}
		return contentText;
	}

	protected abstract CursorPagerAdapter createPagerAdapter();

	@Override
	public final void onPageSelected(int position) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	protected abstract ViewPager createPager();

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	protected abstract int getOptionsMenuResId();


	String feedTitle = "";
	boolean openLinkInApp = false;
	int selectedIndex = -1;
	protected CursorPagerAdapter pagerAdapter;
	protected ViewPager pager;
	/**
	 * Stays 0 when the intent has no extras. Extras without CHANNELID give -1.
	 */
	private long channelId = 0;
	/**
	 * A value of 0 or more is a pending jump. onLoadFinished uses it once and then resets it to
	 * -1.
	 */
	private int startPosition = -1;
	private boolean suppressAdmob;
	private boolean suppressAds;
	private Intent upIntent;
	private boolean onlyShowFeedItems = false;

	@Override
	protected String getActivityTitleForAnalytics() {
		return feedTitle;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			startPosition = extras.getInt("POSITION", 0);
			channelId = extras.getLong("CHANNELID", -1);
			feedTitle = extras.getString("FEED_LIST_ACTIVITY_TITLE");
			openLinkInApp = extras.getBoolean("OPEN_LINK_IN_APP", false);
			suppressAdmob = extras.getBoolean("SUPPRESS_ADMOB", false);
			suppressAds = extras.getBoolean("SUPPRESS_ADS", false);
			upIntent = extras.getParcelable("UP_INTENT");
			onlyShowFeedItems = extras.getBoolean("ONLY_SHOW_ITEMS_IN_FEED", false);
		}

		if (feedTitle == null) feedTitle = "";
		setToolbarTitle(feedTitle);

		pager = createPager();
		// Keeps two pages on each side of the current one alive.
		pager.setOffscreenPageLimit(2);

		pagerAdapter = createPagerAdapter();
		pager.setAdapter(pagerAdapter);

		pager.setOnPageChangeListener(this);

		// Started after pagerAdapter is set, so onLoadFinished finds an adapter to swap into.
		getSupportLoaderManager().initLoader(1, null, this);

		if (!suppressAds) {
			AdLoader.load(this, findViewById(R.id.contentAdLayout), AdSizes.BANNER, suppressAdmob);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String[] PROJECTION = new String[]{
			  "_id",
			  "title",
			  "summary",
			  "description",
			  "content",
			  "link",
			  "media_link",
			  "pubdate",
			  "_data",
			  "thumb"
		};

		String filterArg = Long.toString(channelId);
		String[] filterArgs = {filterArg};
		String selection = "channel_id = ?";

		// Example: channel 7 with stored refresh date T gives "channel_id = ? AND last_update >=
		// ?" with {"7", T}. If no date is stored under "7", only the channel filter applies.
		if (onlyShowFeedItems) {
			SharedPreferences sp = getSharedPreferences("com.mivorio.dev335074.app436073.RssRefreshDates", Context.MODE_PRIVATE);
			String lastRefresh = null;
			if (sp != null) {
				lastRefresh = sp.getString(filterArg, null);
			}

			if (lastRefresh != null) {
				StringBuilder sb = new StringBuilder();
				sb.append(selection);
				sb.append(" AND ");
				sb.append("last_update");
				sb.append(" >= ?");
				selection = sb.toString();
				filterArgs = new String[]{filterArg, lastRefresh};
			}
		}

		return new CursorLoader(this, RssFeedContract.Entries.CONTENT_URI, PROJECTION, selection, filterArgs, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(getOptionsMenuResId(), menu);
		// The share item is added in code each time the menu is built, after the subclass menu is
		// inflated.
		MenuItem mi = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if (mi != null) {
			mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			mi.setIcon(R.drawable.ic_share_black_24dp);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		if (!suppressAds) {
			AdLoader.load(this, findViewById(R.id.contentAdLayout), AdSizes.BANNER, suppressAdmob);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoadFinished(Loader loader, Object rawData) {
		Cursor cursor = (Cursor) rawData;
		if (loader.getId() == 1) {
			if (pagerAdapter != null) {
				pagerAdapter.swapCursor(cursor);
			}
			// the menu depends on the current entry's link
			supportInvalidateOptionsMenu();
			// Only the first load result moves the pager to the tapped entry.
			if (pager != null && startPosition >= 0) {
				pager.setCurrentItem(startPosition, false);
				startPosition = -1;
			}
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		pagerAdapter.swapCursor(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// without an up intent, home is left to the default handling
		if (id == android.R.id.home) {
			if (upIntent != null) {
				IntentLauncher.launch(this, upIntent);
				return true;
			}
			return super.onOptionsItemSelected(item);
		} else if (id != R.id.share) {
			return super.onOptionsItemSelected(item);
		}

		int position = pager.getCurrentItem();

		String title = null;
		String url = null;

		Cursor cursor = pagerAdapter.getCursor();
		// If there is no cursor or it is empty, nothing is shared but the item still counts as
		// handled.
		if (position >= 0 && cursor != null && cursor.getCount() > 0) {

			cursor.moveToPosition(position);
			title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
			url = cursor.getString(cursor.getColumnIndexOrThrow("link"));

			// string - plain
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");

			// A title "News" with link L gives the text "News: L", and a null or empty title gives
			// just L.
			if (title == null) title = "";
			String prefix = title.equals("") ? "" : title + ": ";
			url = prefix + url;

			intent.putExtra(Intent.EXTRA_TEXT, url);
			// Sends the intent directly, without a chooser.
			startActivity(intent);
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
