/*
 * Robolectric tests of a list screen's rows. Before each test a channel with two entries is stored
 * and the screen is opened until its adapter shows both. Taps, long presses and link modes are
 * checked through the intents the application records. FeedEntryAdapter.buildItem and
 * FeedDiffCallback are driven directly with MatrixCursor rows. The last test checks that
 * LinkOpenMode.values() returns a fresh array on each call.
 */
package com.mivorio.dev335074.app436073;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.MatrixCursor;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedListTest {

    private long channelId;
    private Rss64482 screen;
    private RecyclerView list;

    @Before
    public void openAFetchedList() throws Exception {
        channelId = TestSupport.storeFeed(TestSupport.SITE + "Rss64482.xml",
                new String[]{"One", "http://localhost:8765/one", "2026-12-15 10:00:00"},
                new String[]{"Two", "http://localhost:8765/two", "2026-12-15 10:00:00"});
        screen = Robolectric.buildActivity(Rss64482.class).setup().get();
        list = screen.findViewById(R.id.recycler_view);
        // Waits for the loader to deliver, since rows cannot be laid out before the adapter holds
        // both items.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    private Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aTapOpensTheDetailScreenAtThatEntry() {
        // Row 1 must pass its adapter position, the channel id and the screen title on to the
        // detail screen.
        TestSupport.row(list, 1).performClick();
        Intent detail = nextStartedActivity();
        assertEquals(RSSClassicContentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("POSITION", -1));
        assertEquals(channelId, detail.getLongExtra("CHANNELID", -1));
        assertEquals("World News", detail.getStringExtra("FEED_LIST_ACTIVITY_TITLE"));
        // The default of true makes this fail when the extra is missing, so the default mode must
        // send false explicitly.
        assertFalse(detail.getBooleanExtra("OPEN_LINK_IN_APP", true));
    }

    @Test
    public void theOtherLinkModesOpenInAppOrHandTheLinkToABrowser() {
        // listMode is read at click time, so changing it between clicks changes what the next
        // click does.
        screen.listMode = RSSActivityBase.LinkOpenMode.IN_APP_BROWSER;
        TestSupport.row(list, 0).performClick();
        assertTrue(nextStartedActivity().getBooleanExtra("OPEN_LINK_IN_APP", false));

        screen.listMode = RSSActivityBase.LinkOpenMode.SYSTEM_BROWSER;
        // checkActivities(true) makes starting an activity that nothing can handle throw. The
        // screen must catch that and report the error_loading_url toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        TestSupport.row(list, 0).performClick();
        assertEquals(screen.getString(R.string.error_loading_url), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLongPressOffersTheLinkThroughAChooser() {
        TestSupport.row(list, 0).performLongClick();
        // The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("One: http://localhost:8765/one", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void buildItemDropsARepeatedSummaryAndPicksTheImage() {
        MatrixCursor rows = new MatrixCursor(new String[]{"title", "summary", "pubdate", "media_link", "thumb"});
        // Row 0 repeats its title as summary and has both image columns. Row 1 has a summary with
        // leading spaces, an empty pubdate and only a thumb.
        rows.addRow(new Object[]{"Same", "Same", "2026-12-15 10:00:00", "http://m", "http://t"});
        rows.addRow(new Object[]{"Title", "  Text", "", "", "http://t"});
        // The boolean constructor argument turns image support on, and preferMediaLink makes
        // media_link win over thumb when both are set.
        FeedEntryAdapter withMedia = new FeedEntryAdapter(screen, screen, screen, true, "16:9");
        withMedia.preferMediaLink = true;

        rows.moveToPosition(0);
        RssFeedItem item = (RssFeedItem) withMedia.buildItem(screen, rows, 0);
        // A summary identical to the title is dropped to null.
        assertNull(item.summary);
        assertEquals("http://m", item.imageUrl);
        assertEquals(DateUtils.parse("2026-12-15 10:00:00"), item.pubDate);

        rows.moveToPosition(1);
        item = (RssFeedItem) withMedia.buildItem(screen, rows, 1);
        // Leading spaces are trimmed. With media_link empty the thumb is used, and an empty
        // pubdate yields a null date.
        assertEquals("Text", item.summary);
        assertEquals("http://t", item.imageUrl);
        assertNull(item.pubDate);

        // With image support off, no image URL is taken even though thumb is set.
        item = (RssFeedItem) new FeedEntryAdapter(screen, screen, screen, false, "16:9").buildItem(screen, rows, 1);
        assertNull(item.imageUrl);
    }

    @Test
    public void rowsAreTheSameEntryByIdAndUnchangedWhileTheirShownColumnsAre() {
        // Both cursors hold ids 1 and 2. Row 1 changes only content, row 2 only title.
        String[] columns = {"_id", "title", "summary", "pubdate", "thumb", "media_link", "content"};
        MatrixCursor before = new MatrixCursor(columns);
        before.addRow(new Object[]{1, "A", "s", "d", "t", "m", "old"});
        before.addRow(new Object[]{2, "B", "s", "d", "t", "m", "c"});
        MatrixCursor after = new MatrixCursor(columns);
        after.addRow(new Object[]{1, "A", "s", "d", "t", "m", "new"});
        after.addRow(new Object[]{2, "B2", "s", "d", "t", "m", "c"});
        FeedDiffCallback diff = new FeedDiffCallback(before, after, 0, 0);
        // Items are matched by _id, so index 1 in both cursors is the same entry, while index 0
        // against index 1 is not.
        assertTrue(diff.areItemsTheSame(1, 1));
        assertFalse(diff.areItemsTheSame(0, 1));
        // Row 0 differs only in content, which does not count as a change. Row 1's new title does.
        assertTrue(diff.areContentsTheSame(0, 0));
        assertFalse(diff.areContentsTheSame(1, 1));
    }

    @Test
    public void linkOpenModeValuesHandsOutACopy() {
        // Writing into the returned array must leave the next values() call unchanged at {1, 2,
        // 3}.
        int[] modes = RSSActivityBase.LinkOpenMode.values();
        modes[0] = 0;
        assertArrayEquals(new int[]{1, 2, 3}, RSSActivityBase.LinkOpenMode.values());
    }
}
