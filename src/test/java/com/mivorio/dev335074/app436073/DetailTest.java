/*
 * Robolectric tests of the entry detail screen, RSSClassicContentActivity. Before each test a
 * channel with three entries is stored. Each test launches the screen with chosen intent extras
 * and waits until the pager adapter holds the expected number of pages. The checks cover the
 * starting page, the title and the page views, the share and home menu items, keeping the current
 * page across a reload, the fallback for the content text, and the extras that filter entries or
 * load the entry link itself. Page views are read back through the adapter at the pager's current
 * item.
 */
package com.mivorio.dev335074.app436073;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    private long channelId;

    /**
     * Runs before each test. The first entry has a much older last_update than the other two, and
     * the ONLY_SHOW_ITEMS_IN_FEED test relies on that gap.
     */
    @Before
    public void storeAFeed() {
        channelId = TestSupport.storeFeed(TestSupport.SITE + "Rss64482.xml",
                new String[]{"Old", "http://localhost:8765/old", "2026-01-01 00:00:00"},
                new String[]{"Second", "http://localhost:8765/second", "2026-12-15 10:00:00"},
                new String[]{"Third", "http://localhost:8765/third", "2026-12-15 10:00:00"});
    }

    /**
     * Merges the given extras over the required channel id and list title, then runs the activity
     * through its full setup. It idles until the loader has filled exactly pages pages, and the
     * wait fails the test if that count is never reached.
     */
    private RSSClassicContentActivity open(Intent extras, int pages) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RSSClassicContentActivity.class)
                .putExtra("CHANNELID", channelId).putExtra("FEED_LIST_ACTIVITY_TITLE", "World News")
                .putExtras(extras);
        RSSClassicContentActivity detail = Robolectric.buildActivity(RSSClassicContentActivity.class, intent)
                .setup().get();
        TestSupport.idleUntil(() -> detail.pagerAdapter.getCount() == pages);
        return detail;
    }

    private static View page(RSSClassicContentActivity detail) {
        // Asks the adapter for the item at the pager's current position and takes that fragment's
        // view, so assertions see the page on screen.
        return ((Fragment) detail.pagerAdapter.instantiateItem(detail.pager, detail.pager.getCurrentItem())).getView();
    }

    @Test
    public void thePagerStartsAtTheTappedEntryAndSharesAndGoesUp() throws Exception {
        Intent up = IntentFactory.createIntent(RuntimeEnvironment.getApplication(), Rss64482.class);
        // POSITION 2 selects the third entry, so the pager must open on index 2 rather than on the
        // first page.
        RSSClassicContentActivity detail = open(new Intent().putExtra("POSITION", 2).putExtra("UP_INTENT", up), 3);
        assertEquals(2, detail.pager.getCurrentItem());
        assertEquals("World News", detail.getTitle().toString());
        assertEquals("Third", ((TextView) page(detail).findViewById(R.id.title)).getText().toString());
        // The date is shown relative to now, so only its suffix is stable enough to check.
        assertTrue(((TextView) page(detail).findViewById(R.id.date)).getText().toString().endsWith("ago"));
        WebView web = page(detail).findViewById(R.id.webview);
        // The page loads the entry summary as HTML data, and storeFeed builds each summary as
        // "About " plus the title.
        assertEquals("About Third", shadowOf(web).getLastLoadDataWithBaseURL().data);

        shadowOf(detail).clickMenuItem(R.id.share);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text joins the title and the link with a colon and a space.
        assertEquals("Third: http://localhost:8765/third", share.getStringExtra(Intent.EXTRA_TEXT));

        // Home must start the UP_INTENT target with CLEAR_TOP set, so an existing list screen is
        // reused instead of stacked.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(Rss64482.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void withoutAnUpIntentHomeSharesNothing() throws Exception {
        // No UP_INTENT extra is given, so pressing home must start no activity at all.
        RSSClassicContentActivity detail = open(new Intent(), 3);
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aReloadKeepsThePageTheUserMovedTo() throws Exception {
        RSSClassicContentActivity detail = open(new Intent().putExtra("POSITION", 1), 3);
        // The user moves to index 2 without animation. After the reload adds a fourth entry, the
        // pager must stay there and not jump back to POSITION 1.
        detail.pager.setCurrentItem(2, false);
        // Storing the same feed URL again reuses its channel, so this entry lands in the open
        // channel and the page count becomes four.
        TestSupport.storeFeed(TestSupport.SITE + "Rss64482.xml", new String[]{"Fourth", "http://localhost:8765/fourth", ""});
        TestSupport.idleUntil(() -> detail.pagerAdapter.getCount() == 4);
        assertEquals(2, detail.pager.getCurrentItem());
    }

    @Test
    public void theTextFallsBackFromContentToDescriptionToSummary() {
        // Four rows walk the fallback. Non-empty content wins; empty content falls to description;
        // null content and description fall to summary; a row with nothing usable gives the empty
        // string.
        MatrixCursor rows = new MatrixCursor(new String[]{"content", "description", "summary"});
        rows.addRow(new Object[]{"<p>content</p>", "description", "summary"});
        rows.addRow(new Object[]{"", "description", "summary"});
        rows.addRow(new Object[]{null, null, "summary"});
        rows.addRow(new Object[]{null, "", null});
        String[] expected = {"<p>content</p>", "description", "summary", ""};
        for (String text : expected) {
            // Each pass advances one row, so expected[i] pairs with row i.
            rows.moveToNext();
            assertEquals(text, RSSContentActivity.getContentText(rows));
        }
    }

    @Test
    public void onlyShowItemsInFeedLeavesOutEntriesOlderThanTheLastFetch() throws Exception {
        // Sets the channel's refresh date, keyed by the channel id as a string, to one minute
        // before the last_update of the second and third entries. Only the first entry is then
        // older than the last fetch.
        RuntimeEnvironment.getApplication().getSharedPreferences(
                "com.mivorio.dev335074.app436073.RssRefreshDates", Context.MODE_PRIVATE)
                .edit().putString(Long.toString(channelId), "2026-12-15 09:59:00").commit();
        // Two pages remain, and with no POSITION extra the pager shows the first of them,
        // "Second".
        RSSClassicContentActivity detail = open(new Intent().putExtra("ONLY_SHOW_ITEMS_IN_FEED", true), 2);
        assertEquals("Second", ((TextView) page(detail).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void openLinkInAppShowsTheLinkedPageAndRefreshReloadsIt() throws Exception {
        // OPEN_LINK_IN_APP makes the page load the entry link itself instead of HTML data.
        RSSClassicContentActivity detail = open(new Intent().putExtra("POSITION", 1)
                .putExtra("OPEN_LINK_IN_APP", true), 3);
        WebView web = page(detail).findViewById(R.id.webview);
        assertEquals("http://localhost:8765/second", shadowOf(web).getLastLoadedUrl());

        // Triggering the refresh item must reload the page's web view exactly once.
        shadowOf(detail).getOptionsMenu().performIdentifierAction(R.id.refresh, 0);
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // channelId is reassigned so that open() targets a new channel whose only entry has no
        // link. Loaded in-app, that channel must offer no refresh item.
        channelId = TestSupport.storeFeed(TestSupport.SITE + "Rss64483.xml", new String[]{"No link", null, ""});
        detail = open(new Intent().putExtra("OPEN_LINK_IN_APP", true), 1);
        assertNull(shadowOf(detail).getOptionsMenu().findItem(R.id.refresh));
    }
}
