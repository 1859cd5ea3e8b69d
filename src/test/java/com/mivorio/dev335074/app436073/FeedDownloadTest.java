/*
 * Robolectric tests of how list screens drive the feed download. Each screen start launches
 * RssService with its own feed URL, and the tests then run that service by hand against the local
 * feed site, which is started once for the class. They check that fetched entries reach the list,
 * and that reopening soon after a fetch starts no service while the refresh item and
 * pull-to-refresh still do. They also check that a resumed screen fetches its own feed, and that
 * the refresh indicators follow the service's start and processed broadcasts.
 */
package com.mivorio.dev335074.app436073;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class FeedDownloadTest {

    @BeforeClass
    public static void startFeedSite() throws Exception {
        TestSupport.startFeedSite();
    }

    /**
     * Looks up the channel row by its feed URL and returns its last_update column. It assumes the
     * row exists, since the result of moveToFirst is not checked.
     */
    private static String lastUpdate(String url) {
        Cursor channel = RuntimeEnvironment.getApplication().getContentResolver().query(
                RssFeedContract.Channels.CONTENT_URI, null, "link=?", new String[]{url}, null);
        channel.moveToFirst();
        return channel.getString(channel.getColumnIndexOrThrow("last_update"));
    }

    @Test
    public void openingAScreenDownloadsItsFeedAndListsTheEntries() throws Exception {
        Rss64483 screen = Robolectric.buildActivity(Rss64483.class).setup().get();
        // runStartedService takes the started intent, runs it and returns it, so its URL extra
        // shows which feed this screen asked for.
        assertEquals(TestSupport.SITE + "Rss64483.xml", TestSupport.runStartedService().getStringExtra("URL"));

        RecyclerView list = screen.findViewById(R.id.recycler_view);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // The service stamps the channel's last_update with a value DateUtils must be able to
        // parse.
        assertNotNull(DateUtils.parse(lastUpdate(TestSupport.SITE + "Rss64483.xml")));
        View row = TestSupport.row(list, 0);
        assertEquals("Solar roof tiles get cheaper", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Prices fell by a fifth this year.", ((TextView) row.findViewById(R.id.summary)).getText().toString());
        assertFalse(((TextView) row.findViewById(R.id.date)).getText().toString().isEmpty());
        // The image view must hold a drawable once the first row is bound.
        assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void aReopenWithinFiveMinutesFetchesNothingWhileRefreshAndPullToRefreshDo() throws Exception {
        ActivityController<Rss64484> first = Robolectric.buildActivity(Rss64484.class).setup();
        TestSupport.runStartedService();
        // The first screen runs its fetch and is fully destroyed, so the second launch follows a
        // fresh fetch of the same channel.
        first.pause().stop().destroy();

        Rss64484 screen = Robolectric.buildActivity(Rss64484.class).setup().get();
        // Reopening right after that fetch must start no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // Each manual refresh must start a service, and runStartedService fails if none was
        // started.
        shadowOf(screen).clickMenuItem(R.id.refresh);
        TestSupport.runStartedService();

        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container);
        // SwipeRefreshLayout keeps its listener in a private field, so reflection reads it and
        // calls onRefresh the way a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestSupport.runStartedService();
    }

    @Test
    public void aScreenResumedAfterAnotherOneRefreshesItsOwnFeed() {
        // The first screen stays paused while another screen starts and fetches. The recorded
        // services are then cleared, so only the fetch caused by the resume is seen.
        ActivityController<Rss64482> first = Robolectric.buildActivity(Rss64482.class).setup().pause();
        Robolectric.buildActivity(Rss75353.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearStartedServices();
        first.resume();
        assertEquals(TestSupport.SITE + "Rss64482.xml", app.getNextStartedService().getStringExtra("URL"));
    }

    @Test
    public void theRefreshIndicatorShowsWhileTheFeedLoadsAndHidesAtTheEndOrOnLeaving() {
        ActivityController<Rss75352> controller = Robolectric.buildActivity(Rss75352.class).setup();
        SwipeRefreshLayout swipe = controller.get().findViewById(R.id.swipe_container);
        MenuItem refresh = shadowOf(controller.get()).getOptionsMenu().findItem(R.id.refresh);

        // leaving cuts the fetch short; coming back fetches again
        controller.pause();
        assertFalse(swipe.isRefreshing());
        controller.resume();
        assertTrue(swipe.isRefreshing());

        // the service's FEED_STARTING broadcast comes first, FEED_PROCESSED last
        Intent fetch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Calling onHandleIntent directly queues the service's broadcasts on the main looper
        // without delivering them yet.
        Robolectric.buildIntentService(RssService.class, fetch).create().get().onHandleIntent(fetch);
        // Running one task delivers only the first broadcast, which expands the refresh item's
        // action view. Idling then delivers the rest, which collapses it and stops the swipe
        // indicator.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(refresh.isActionViewExpanded());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(refresh.isActionViewExpanded());
        assertFalse(swipe.isRefreshing());
    }
}
