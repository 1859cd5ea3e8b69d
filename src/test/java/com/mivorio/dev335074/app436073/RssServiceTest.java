/*
 * Runs RssService on feed files from the local site and checks what lands in the content provider.
 * The checks cover channel and entry de-duplication, the stored columns of one item, the
 * FEED_PROCESSED broadcast after a failed download, and pruning with REMOVE_ITEMS_NOT_IN_FEED.
 * Each run is synchronous through TestSupport.runService, so counts can be read right after it.
 */
package com.mivorio.dev335074.app436073;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RssServiceTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @BeforeClass
    public static void startFeedSite() throws Exception {
        TestSupport.startFeedSite();
    }

    private int entries(long channelId) {
        return TestSupport.count(RssFeedContract.Entries.CONTENT_URI, "channel_id=?", Long.toString(channelId));
    }

    @Test
    public void theSameFeedKeepsOneChannelAndALinkStoredTwiceStaysOneEntry() {
        long channelId = TestSupport.storeFeed(TestSupport.SITE + "Rss64482.xml");
        // Storing the same URL again returns the existing channel id and adds no second channel
        // row.
        assertEquals(channelId, TestSupport.storeFeed(TestSupport.SITE + "Rss64482.xml"));
        assertEquals(1, TestSupport.count(RssFeedContract.Channels.CONTENT_URI, null));

        TestSupport.runService(TestSupport.serviceIntent("Rss64482.xml", channelId, false));
        TestSupport.runService(TestSupport.serviceIntent("Rss64482.xml", channelId, false));
        // The feed holds three items, and fetching it twice still leaves three entries, one per
        // link.
        assertEquals(3, entries(channelId));
    }

    @Test
    public void anItemIsStoredWithPlainSummaryContentMediaAndStoredDates() {
        // The channel id is passed only through the intent, and the item is later found by its
        // title.
        TestSupport.runService(TestSupport.serviceIntent("Rss64482.xml", 7, false));
        Cursor entry = resolver.query(RssFeedContract.Entries.LIST_URI, null, "title=?",
                new String[]{"Harbour reopens after storm"}, null);
        assertTrue(entry.moveToFirst());
        assertEquals("Ships return to the northern harbour after three days.",
                entry.getString(entry.getColumnIndexOrThrow("summary")));
        assertTrue(entry.getString(entry.getColumnIndexOrThrow("content")).startsWith("<p>Ships return"));
        assertEquals(TestSupport.SITE + "thumb.png", entry.getString(entry.getColumnIndexOrThrow("thumb")));
        assertEquals(TestSupport.SITE + "thumb.png", entry.getString(entry.getColumnIndexOrThrow("media_link")));
        assertEquals("2026-12-15 09:00:00", entry.getString(entry.getColumnIndexOrThrow("pubdate")));
        assertNotNull(DateUtils.parse(entry.getString(entry.getColumnIndexOrThrow("last_update"))));
        // The refresh date goes into the RssRefreshDates preferences under the channel id as a
        // string, the same store DetailTest writes to.
        assertNotNull(RuntimeEnvironment.getApplication().getSharedPreferences(
                "com.mivorio.dev335074.app436073.RssRefreshDates", Context.MODE_PRIVATE).getString("7", null));

        // With MEDIA_SUPPORT turned off, the thumb column must be left null.
        Intent noMedia = TestSupport.serviceIntent("Rss64483.xml", 8, false).putExtra("MEDIA_SUPPORT", false);
        TestSupport.runService(noMedia);
        entry = resolver.query(RssFeedContract.Entries.CONTENT_URI, null, "channel_id=8", null, null);
        entry.moveToFirst();
        assertNull(entry.getString(entry.getColumnIndexOrThrow("thumb")));
    }

    @Test
    public void aFailedDownloadStillEndsWithFeedProcessed() {
        List<Intent> received = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.mivorio.dev335074.app436073.intent.action.FEED_PROCESSED"));

        // missing.xml is not served, so the download fails. Exactly one FEED_PROCESSED must still
        // arrive, with STARTING false, and no entries are stored.
        TestSupport.runService(TestSupport.serviceIntent("missing.xml", 9, false));
        assertEquals(1, received.size());
        assertEquals(TestSupport.SITE + "missing.xml", received.get(0).getStringExtra("URL"));
        assertFalse(received.get(0).getBooleanExtra("STARTING", true));
        assertEquals(0, entries(9));
    }

    @Test
    public void removeItemsNotInFeedDropsTheEntriesTheFeedNoLongerHolds() {
        TestSupport.runService(TestSupport.serviceIntent("Rss64482.xml", 5, false));
        // The two feeds have distinct links, so their three entries each add up to six in channel
        // 5.
        TestSupport.runService(TestSupport.serviceIntent("Rss64483.xml", 5, false));
        assertEquals(6, entries(5));

        // With pruning on, only the three entries of the feed just fetched remain, and all their
        // links lie under its path.
        TestSupport.runService(TestSupport.serviceIntent("Rss64483.xml", 5, true));
        assertEquals(3, entries(5));
        assertEquals(3, TestSupport.count(RssFeedContract.Entries.CONTENT_URI, "link LIKE ?",
                TestSupport.SITE + "Rss64483/%"));
    }
}
