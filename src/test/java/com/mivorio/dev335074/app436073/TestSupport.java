/*
 * Shared helpers for the Robolectric tests. startFeedSite starts a local HTTP server once per JVM
 * and waits for its port. Other helpers run RssService synchronously, seed the content provider,
 * count rows and force a RecyclerView layout. Waiting is done by idling the main looper between
 * short sleeps until a condition holds, and the test fails when it never does.
 */
package com.mivorio.dev335074.app436073;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in feed site of stubs/feedsite, runs the service a screen starts, and waits
 * for loader results.
 */
final class TestSupport {

    static final String SITE = "http://localhost:8765/";

    private TestSupport() {
    }

    static synchronized void startFeedSite() throws Exception {
        // A server already listening, for example one started by an earlier test class, is reused.
        // Together with synchronized, this keeps a second server from being launched.
        if (siteIsUp()) return;
        // Serves the stubs/feedsite folder with Python's http.server on the loopback interface and
        // writes its output to target/feedsite.log.
        Process site = new ProcessBuilder("python3", "-m", "http.server", "8765", "--bind", "127.0.0.1",
                "--directory", "stubs/feedsite").redirectErrorStream(true)
                .redirectOutput(new File("target/feedsite.log")).start();
        // The shutdown hook stops the server when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(site::destroy));
        // Polls up to 200 times at 50 ms each, about ten seconds, before the assertion fails.
        for (int i = 0; i < 200 && !siteIsUp(); i++) Thread.sleep(50);
        assertTrue("the stand-in feed site did not start", siteIsUp());
    }

    private static boolean siteIsUp() {
        // A successful connect means something is listening on the port, and the socket is closed
        // straight away.
        try (Socket ignored = new Socket("127.0.0.1", 8765)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds. The
        // sleep gives work on other threads time to post its results.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks once more, so a condition that was never met fails here.
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the RssService that was started last, and returns its intent. */
    static Intent runStartedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no service was started", intent);
        runService(intent);
        return intent;
    }

    static void runService(Intent intent) {
        // Runs the service's intent handling on the calling thread, then idles the main looper so
        // that work it posted there runs too.
        Robolectric.buildIntentService(RssService.class, intent).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent serviceIntent(String feed, long channelId, boolean removeItemsNotInFeed) {
        // MEDIA_SUPPORT is always true here, and tests override it with a later putExtra.
        return new Intent(RuntimeEnvironment.getApplication(), RssService.class)
                .putExtra("URL", SITE + feed).putExtra("CHANNEL_ID", channelId)
                .putExtra("MEDIA_SUPPORT", true).putExtra("REMOVE_ITEMS_NOT_IN_FEED", removeItemsNotInFeed);
    }

    /** Stores a channel as fetched just now, with entries {title, link, last_update}, and returns its id. */
    static long storeFeed(String url, String[]... entries) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues channel = new ContentValues();
        channel.put("link", url);
        channel.put("last_update", DateUtils.now());
        // parseId reads the new row's id from the URI the provider returns.
        long channelId = ContentUris.parseId(resolver.insert(RssFeedContract.Channels.CONTENT_URI, channel));
        for (String[] entry : entries) {
            ContentValues values = new ContentValues();
            values.put("channel_id", channelId);
            values.put("title", entry[0]);
            values.put("link", entry[1]);
            // The summary is derived from the title, and DetailTest expects that text in the
            // page's web view.
            values.put("summary", "About " + entry[0]);
            values.put("pubdate", DateUtils.now());
            // entry[2] goes into last_update, while pubdate is always set to now.
            values.put("last_update", entry[2]);
            resolver.insert(RssFeedContract.Entries.CONTENT_URI, values);
        }
        return channelId;
    }

    static int count(Uri uri, String selection, String... args) {
        return RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, null, selection, args, null).getCount();
    }

    /** The row view at this position, once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        // Measuring and laying out the list at a fixed 1080 by 1920 makes it bind the rows in
        // view. A position outside that area has no holder, which would throw here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
