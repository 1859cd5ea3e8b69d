/*
 * Lists the entries of one RSS feed and keeps them fresh. onCreate and onResume register a
 * receiver for feed-start broadcasts and call refreshFeed. refreshFeed stores the channel row,
 * uses its last_update to decide whether a download is due, and if so registers a response
 * receiver and starts RssService. Both receivers ignore broadcasts whose URL is not feedUrl, show
 * or hide the refresh action view, and the response receiver stamps last_update when a download
 * ends. Loader 1 feeds the channel's entries into the list through swapCursor. onPause unregisters
 * both receivers, hides the indicator and stops the service.
 */
package com.mivorio.dev335074.app436073;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public abstract class RSSActivityBase extends MivorioRecyclerActivity
		implements LoaderManager.LoaderCallbacks, ItemOpenListener, ItemShareListener {

	public static final class LinkOpenMode {

		public static final int DETAIL_ACTIVITY = 1;
		public static final int IN_APP_BROWSER = 2;
		public static final int SYSTEM_BROWSER = 3;

		private static final int[] ALL_MODES;

		static {
			ALL_MODES = new int[]{
					DETAIL_ACTIVITY,
					IN_APP_BROWSER,
					SYSTEM_BROWSER
			};
		}

		/**
		 * Returns a copy, so callers cannot change the shared ALL_MODES array.
		 */
		public static int[] values() {
			return ALL_MODES.clone();
		}

		protected LinkOpenMode() {
		}
	}

	/**
	 * Stays -1 until onCreate finds this class in R.array.activity_000_classes, and stays -1 if
	 * there is no match; it selects the title passed to the detail screen.
	 */
	int activityIndex = -1;
	/**
	 * Both receivers compare broadcast URLs against it.
	 */
	private String feedUrl;
	/**
	 * Set from the inserted channel URI in refreshFeed and used as the channel_id filter for
	 * entries; it stays -1 if the channel row could not be read back.
	 */
	private long channelId = -1;
	private MenuItem refreshMenuItem;
	/**
	 * Records a showRefreshItem call made before the options menu existed, so that
	 * onCreateOptionsMenu can replay it.
	 */
	private boolean refreshPending;
	private RSSResponseReceiver responseReceiver;
	private RSSStartReceiver startReceiver;

	private void registerStartReceiver() {
		if (startReceiver == null) {
			IntentFilter filter = new IntentFilter("com.mivorio.dev335074.app436073.intent.action.FEED_STARTING");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			startReceiver = new RSSStartReceiver();
			registerReceiver(startReceiver, filter);
		}
	}

	protected abstract int getLinkOpenMode();

	@Override
	public final void onEntryClicked(Cursor cursor, int position) {

		// A negative position means no entry, so the click is ignored.
		if (position >= 0) {

			String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));

			Intent intent = null;

			switch (getLinkOpenMode()) {

				case LinkOpenMode.DETAIL_ACTIVITY:
					intent = new Intent(this, getDetailActivityClass());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("OPEN_LINK_IN_APP", false);
					break;

				case LinkOpenMode.IN_APP_BROWSER:
					intent = new Intent(this, getDetailActivityClass());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("OPEN_LINK_IN_APP", true);
					break;

				// Hands the link to the system browser and leaves intent null, so the extras block
				// below is skipped. A mode that matches no case also leaves intent null and does
				// nothing.
				case LinkOpenMode.SYSTEM_BROWSER:
					try {
						BrowserLauncher.open(this, link);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(this, R.string.error_loading_url, Toast.LENGTH_SHORT).show();
					}
					break;
			}

			// Only the two detail-activity modes reach here. The detail screen reloads the
			// channel's entries from CHANNELID and uses POSITION to page to the tapped one.
			if (intent != null) {
				intent.putExtra("POSITION", position);
				intent.putExtra("CHANNELID", channelId);
				intent.putExtra("FEED_LIST_ACTIVITY_TITLE", ActivityTitles.get(this, activityIndex));
				intent.putExtra("SUPPRESS_ADMOB", false);
				intent.putExtra("SUPPRESS_ADS", false);
				intent.putExtra("UP_INTENT", getUpIntent());
				intent.putExtra("ONLY_SHOW_ITEMS_IN_FEED", false);
				intent.putExtra("ThemeResourceId", getThemeResourceId());
				try {
					IntentLauncher.launch(this, intent);
				} catch (ActivityNotFoundException ex) {
					// no activity to show the item, ignore the click
				}
			}
		}
	}

	public final void refreshFeed(boolean force) {

		// A non-null response receiver means a download is already running, so a second request is
		// dropped until that download's broadcast arrives.
		if (responseReceiver != null) {
			return;
		}

		if (feedUrl == null || feedUrl.equals("")) return;
		ContentResolver resolver = getContentResolver();

		ContentValues values = new ContentValues();
		values.put("title", feedUrl);
		values.put("link", feedUrl);

		// The inserted row's id becomes channelId. The row is then read back to check when it was
		// last updated.
		Uri newUri = resolver.insert(RssFeedContract.Channels.CONTENT_URI, values);

		boolean refreshNeeded = false;
		String now = DateUtils.now();

		Cursor cursor = resolver.query(newUri, null, null, null, null);

		// If the query returns null or no row, refreshNeeded stays false and channelId is left as
		// it was.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				channelId = ContentUris.parseId(newUri);
				if (force) {
					refreshNeeded = true;
				} else {
					// refresh only if the last update is more than 5 minutes old
					Date lastUpdateDate = null;
					String lastUpdate = cursor.getString(cursor.getColumnIndexOrThrow("last_update"));
					if (lastUpdate == null || lastUpdate.equals("")) {
						refreshNeeded = true;
					} else {
						lastUpdateDate = DateUtils.parse(lastUpdate);
						if (lastUpdateDate == null) {
							refreshNeeded = true;
						} else {
							// Example: last_update 10:00 gives an expiry of 10:05. At 10:04
							// compareTo is positive and no refresh runs; at 10:06 it is negative
							// and a refresh runs. If either date fails to parse, result stays -1
							// and a refresh runs.
							Calendar cal = Calendar.getInstance();
							cal.setTime(lastUpdateDate);
							cal.add(Calendar.MINUTE, 5);
							Date expiryDate = cal.getTime();
							Date nowDate = DateUtils.parse(now);
							int result = -1;
							if (expiryDate != null && nowDate != null) {
								result = expiryDate.compareTo(nowDate);
							}
							refreshNeeded = result < 0;
						}
					}
				}
			}
			cursor.close();
		}

		if (refreshNeeded) {
			// prepareRefresh runs only for automatic refreshes, not for ones forced from the menu.
			if (!force) prepareRefresh();
			// open a listener so we can detect when the feed has been downloaded
			IntentFilter filter = new IntentFilter("com.mivorio.dev335074.app436073.intent.action.FEED_PROCESSED");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			// The receiver is registered before the service starts, so the finish broadcast cannot
			// arrive before anything is listening.
			responseReceiver = new RSSResponseReceiver();
			registerReceiver(responseReceiver, filter);

			// clear the last update date, force a refresh
			ContentValues v = new ContentValues();
			// With last_update empty, an interrupted download leaves the channel due for refresh
			// on the next check.
			v.put("last_update", "");
			resolver.update(RssFeedContract.Channels.CONTENT_URI, v, "_id=?", new String[]{channelId + ""});

			Intent intent = new Intent(this, RssService.class);
			intent.putExtra("URL", feedUrl);
			intent.putExtra("CHANNEL_ID", channelId);
			intent.putExtra("MEDIA_SUPPORT", isMediaSupportEnabled());
			intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", false);
			startService(intent);
		} else {
			unregisterResponseReceiver();
		}
	}

	protected abstract String getFeedUrl();

	@Override
	public final void onEntryLongClicked(Cursor cursor, int position) {

		if (position >= 0) {

			// string - plain
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");

			String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
			String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
			// Example: title "News" and link L give "News: L". A null or empty title sends just L.
			String textToSend = title == null || title.equals("") ? link : title + ": " + link;

			intent.putExtra(Intent.EXTRA_TEXT, textToSend);
			startActivity(Intent.createChooser(intent, getString(R.string.share_using)));
		}
	}

	protected abstract boolean isMediaSupportEnabled();

	protected abstract String getAnalyticsType();

	protected abstract String getAnalyticsTitle();

	protected abstract void onRefreshFinished();

	protected abstract void prepareRefresh();

	@Override
	protected String getActivityTitleForAnalytics() {
		return getAnalyticsTitle();
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return getAnalyticsType();
	}

	protected abstract Class<?> getDetailActivityClass();

	protected abstract Intent getUpIntent();

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	protected abstract int getThemeResourceId();

	protected final void unregisterResponseReceiver() {
		if (responseReceiver != null) {
			unregisterReceiver(responseReceiver);
			responseReceiver = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Expands the refresh action view if the menu already exists. Otherwise it sets refreshPending
	 * so the menu shows it once created.
	 */
	protected final void showRefreshItem() {
		if (refreshMenuItem != null) {
			MenuItemCompat.expandActionView(refreshMenuItem);
			refreshPending = false;
		} else {
			refreshPending = true;
		}
	}

	/**
	 * onRefreshFinished runs even when there is no menu item. Clearing refreshPending stops a
	 * stale show request from being replayed later.
	 */
	protected final void hideRefreshItem() {
		if (refreshMenuItem != null) {
			MenuItemCompat.collapseActionView(refreshMenuItem);
		}
		onRefreshFinished();
		refreshPending = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// feedUrl must be set before registerStartReceiver and refreshFeed, because both receivers
		// and the refresh guard compare against it.
		feedUrl = getFeedUrl();

		if (activityIndex == -1) {
			// Takes the first entry whose package-prefixed name equals this runtime class name.
			String[] classNames = this.getResources().getStringArray(R.array.activity_000_classes);

			String activityClassName = this.getClass().getName();
			String activityPrefix = getPackageName() + ".";

			for (int i = 0; i < classNames.length; i++) {
				String className = activityPrefix + classNames[i];
				if (activityClassName.equals(className)) {
					activityIndex = i;
					break;
				}
			}
		}

		registerStartReceiver();
		// Runs before initLoader so that channelId is already set when onCreateLoader builds its
		// channel_id filter.
		refreshFeed(false);

		if (feedUrl != null && !feedUrl.equals("")) {
			getSupportLoaderManager().initLoader(1, null, this);
		}

		AdLoader.load(this, findViewById(R.id.contentAdLayout));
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

		// Restricts entries to the current channel. If refreshFeed could not read the channel row,
		// this is the string "-1".
		String filterArg = Long.toString(channelId);
		String[] filterArgs = {filterArg};

		String selection = "channel_id = ?";

		return new CursorLoader(this,
			  RssFeedContract.Entries.CONTENT_URI,
			  PROJECTION,
			  selection,
			  filterArgs,
			  null
		);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		refreshMenuItem = menu.findItem(R.id.refresh);
		if (refreshPending) showRefreshItem();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		AdLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		Cursor cursor = (Cursor) data;
		// Only loader 1 feeds the list.
		if (loader.getId() == 1) {
			swapCursor(cursor);
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		swapCursor(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			// A forced refresh still returns early while a download is running.
			refreshFeed(true);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Unregisters both receivers, then hides the indicator and stops the service. Because
		// responseReceiver ends up null, the next onResume can start a fresh refresh.
		if (startReceiver != null) {
			unregisterReceiver(startReceiver);
			startReceiver = null;
		}

		unregisterResponseReceiver();
		hideRefreshItem();
		stopService(new Intent(this, RssService.class));
	}

	@Override
	public void onResume() {
		super.onResume();
		registerStartReceiver();
		refreshFeed(false);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public class RSSResponseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// get the URL
			String url = intent.getStringExtra("URL");
			boolean starting = intent.getBooleanExtra("STARTING", false);

			// A FEED_STARTING action shows the indicator without checking the URL. Other
			// broadcasts must carry this activity's feedUrl.
			if (intent.getAction().equals("com.mivorio.dev335074.app436073.intent.action.FEED_STARTING")) {
				showRefreshItem();
				return;
			}

			if (url == null) return;
			if (!url.equals(feedUrl)) return;
			if (starting) {
				showRefreshItem();
			} else {
				hideRefreshItem();
				// Clearing responseReceiver here lets refreshFeed run again. The timestamp written
				// below makes non-forced refreshes skip the next five minutes.
				unregisterResponseReceiver();

				// write download time
				String timeStamp = DateUtils.now();
				ContentResolver resolver = getContentResolver();
				ContentValues v = new ContentValues();

				v.put("last_update", timeStamp);
				resolver.update(RssFeedContract.Channels.CONTENT_URI, v, "_id=?", new String[]{channelId + ""});
			}
		}
	}

	public class RSSStartReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// get the URL
			String url = intent.getStringExtra("URL");

			if (url == null) return;

			if (!url.equals(feedUrl)) return;

			// Shows the indicator only for broadcasts about this activity's feed, and it is
			// registered only between onCreate/onResume and onPause.
			showRefreshItem();
		}
	}

}
