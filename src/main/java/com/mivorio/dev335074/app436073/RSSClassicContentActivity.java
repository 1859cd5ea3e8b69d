/*
 * Pages through feed entries in a WebViewPager. The adapter builds one RSSContentFragment for each
 * cursor row from its title, link, body text and a relative publish date. createPagerAdapter and
 * createPager are called from RSSContentActivity.onCreate, and getOptionsMenuResId picks the menu
 * from the link of the page on screen.
 */
package com.mivorio.dev335074.app436073;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.Date;

public class RSSClassicContentActivity extends RSSContentActivity {

	public final class ClassicPagerAdapter extends CursorPagerAdapter {

		public ClassicPagerAdapter(Context context, FragmentManager fm) {
			super(context, fm);
		}

		@Override
		public final Fragment createFragment(Cursor cursor) {
			String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
			String linkurl = cursor.getString(cursor.getColumnIndexOrThrow("link"));
			String displayText = getContentText(cursor);

			// Stays empty when pubdate is missing or DateUtils.parse cannot read it, so the
			// fragment shows no date.
			String pubdate = "";

			String datePublished = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
			if (datePublished != null && !datePublished.equals("")) {
				Date dtPubdate = DateUtils.parse(datePublished);
				Date dtNow = new Date();
				pubdate = dtPubdate != null ? DateUtils.formatRelative(dtPubdate, dtNow) : "";
			}

			return RSSContentFragment.newInstance(title, linkurl, displayText, pubdate, openLinkInApp);
		}
	}

	@Override
	protected final CursorPagerAdapter createPagerAdapter() {
		return new ClassicPagerAdapter(this, getSupportFragmentManager());
	}

	@Override
	protected final ViewPager createPager() {
		// The layout's pager view must be a WebViewPager, or this cast throws.
		return (WebViewPager) findViewById(R.id.pager);
	}

	@Override
	protected final int getOptionsMenuResId() {

		// get the link for the selected item
		String url = "";
		Cursor cursor = pagerAdapter.getCursor();
		if (cursor != null && pager != null) {
			// Moves the adapter's shared cursor to the visible page before reading its link.
			cursor.moveToPosition(pager.getCurrentItem());
			url = cursor.getString(cursor.getColumnIndexOrThrow("link"));
		}

		// The refresh-enabled menu is used only when links open in the app and the current entry
		// has a non-empty link.
		if (openLinkInApp && url != null && !url.equals("")) {
			return R.menu.rss_content_options_menu;
		} else {
			return R.menu.rss_content_options_menu_no_refresh;
		}
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "RSS Content";
	}

	@Override
	public String[] getParentClassNamesArray() {

		return new String[0];
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return true;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.rss_details_main);
	}
}
