/*
 * Handles one feed per intent on IntentService's worker thread: broadcasts FEED_STARTING,
 * downloads the XML and pulls item values from it, writes them to the entries table through the
 * content resolver, saves the fetch's start time in shared preferences under the channel id, and
 * broadcasts FEED_PROCESSED. A download or parse failure is logged and skips both storing and the
 * saved time, but FEED_PROCESSED is still sent.
 */
package com.mivorio.dev335074.app436073;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.Html;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Downloads the RSS 2.0 feed at URL and stores its items under CHANNEL_ID, between the
 * FEED_STARTING and FEED_PROCESSED broadcasts.
 */
public class RssService extends IntentService {

    private static final String TAG = "RssService";

    public RssService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("URL");
        // -1 when the extra is missing, in which case entries are stored and looked up under
        // channel -1.
        long channelId = intent.getLongExtra("CHANNEL_ID", -1);
        broadcast("com.mivorio.dev335074.app436073.intent.action.FEED_STARTING", url, true);

        // Taken before downloading, so the saved time and every entry's last_update mark when this
        // fetch began; a fetch starting at 20:46:00 stamps each row 20:46:00 however long storing
        // takes.
        String started = DateUtils.now();
        // try-with-resources closes the stream whether parsing succeeds or throws; a malformed URL
        // throws MalformedURLException, which the IOException catch also takes.
        try (InputStream in = new URL(url).openStream()) {
            List<ContentValues> items = parse(in, intent.getBooleanExtra("MEDIA_SUPPORT", false));
            store(channelId, items, started, intent.getBooleanExtra("REMOVE_ITEMS_NOT_IN_FEED", false));
            // Reached only after store returns, keyed by the channel id as text, such as "12".
            getSharedPreferences("com.mivorio.dev335074.app436073.RssRefreshDates", Context.MODE_PRIVATE)
                    .edit().putString(Long.toString(channelId), started).apply();
        } catch (IOException | XmlPullParserException e) {
            Log.w(TAG, "feed not processed: " + url, e);
        }

        // Reached after either the success or the caught failure, so listeners get the closing
        // broadcast in both cases.
        broadcast("com.mivorio.dev335074.app436073.intent.action.FEED_PROCESSED", url, false);
    }

    private void broadcast(String action, String url, boolean starting) {
        Intent intent = new Intent(action);
        // Every category on an intent must appear in a receiver's filter, so receivers must list
        // CATEGORY_DEFAULT to get these broadcasts.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("URL", url);
        intent.putExtra("STARTING", starting);
        sendBroadcast(intent);
    }

    private static List<ContentValues> parse(InputStream in, boolean mediaSupport)
            throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // element names keep their prefix, as in content:encoded
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // A null encoding lets the parser take it from the XML declaration or the stream itself.
        parser.setInput(in, null);

        List<ContentValues> items = new ArrayList<>();
        ContentValues item = null;
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            // getName is null for text events, which is why each test below checks the event type
            // before the name.
            String name = parser.getName();
            if (type == XmlPullParser.START_TAG && name.equals("item")) {
                item = new ContentValues();
                // Defaults, so an item without a title or link is stored with empty text instead
                // of no value.
                item.put("title", "");
                item.put("link", "");
            } else if (type == XmlPullParser.START_TAG && item != null) {
                // readElement may consume up to the element's end tag through nextText; the loop's
                // next() then carries on after it.
                readElement(parser, name, item, mediaSupport);
            } else if (type == XmlPullParser.END_TAG && name.equals("item")) {
                items.add(item);
                item = null;
            }
        }
        return items;
    }

    private static void readElement(XmlPullParser parser, String name, ContentValues item,
                                    boolean mediaSupport) throws XmlPullParserException, IOException {
        switch (name) {
            case "title":
            case "link":
                // nextText expects a text-only element; one with child tags throws
                // XmlPullParserException, which abandons the whole feed.
                item.put(name, parser.nextText().trim());
                break;
            case "description":
                // The raw HTML is kept for display, while summary is the same text with tags
                // stripped and trimmed, so "<p>Hi <b>there</b></p>" gives "Hi there".
                String description = parser.nextText();
                item.put("description", description);
                item.put("summary", Html.fromHtml(description).toString().trim());
                break;
            case "content:encoded":
                item.put("content", parser.nextText());
                break;
            case "pubDate":
                // A date that fails to parse is stored as null.
                item.put("pubdate", toStoredDate(parser.nextText().trim()));
                break;
            case "enclosure":
            case "media:content":
                // The parser still sits on the start tag, so its attributes are readable; when an
                // item has both elements, the later one's url wins.
                if (mediaSupport) item.put("media_link", parser.getAttributeValue(null, "url"));
                break;
            case "media:thumbnail":
                if (mediaSupport) item.put("thumb", parser.getAttributeValue(null, "url"));
                break;
        }
    }

    /**
     * RSS dates are RFC 822, such as "Tue, 15 Dec 2026 10:00:00 +0000"; null where they don't parse.
     */
    private static String toStoredDate(String rssDate) {
        try {
            // Locale.US keeps English day and month names parsing on any device; "Tue, 15 Dec 2026
            // 10:00:00 +0100" is stored as "2026-12-15 09:00:00".
            return DateUtils.format(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(rssDate));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * An entry whose link the channel holds already is updated rather than added again; each
     * stored entry's last_update is the time the fetch began.
     */
    private void store(long channelId, List<ContentValues> items, String started, boolean removeItemsNotInFeed) {
        ContentResolver resolver = getContentResolver();
        String channel = Long.toString(channelId);
        // Collects every link in this download for the removal pass below.
        Set<String> links = new HashSet<>();
        for (ContentValues item : items) {
            String link = item.getAsString("link");
            links.add(link);
            item.put("channel_id", channelId);
            item.put("last_update", started);
            // Updates first, matching on channel and link, and inserts only when no row matched,
            // so a re-fetched item keeps its _id and its row is refreshed.
            if (resolver.update(RssFeedContract.Entries.CONTENT_URI, item, "channel_id=? AND link=?",
                    new String[]{channel, link}) == 0) {
                resolver.insert(RssFeedContract.Entries.CONTENT_URI, item);
            }
        }

        // Deletes each stored entry of this channel whose link wasn't in this download, one delete
        // per row, each of which notifies the entries URI.
        if (removeItemsNotInFeed) {
            Cursor cursor = resolver.query(RssFeedContract.Entries.CONTENT_URI, new String[]{"_id", "link"},
                    "channel_id=?", new String[]{channel}, null);
            while (cursor.moveToNext()) {
                if (!links.contains(cursor.getString(1))) {
                    // A row URI, so the provider adds the _id condition itself and no selection is
                    // needed.
                    resolver.delete(ContentUris.withAppendedId(RssFeedContract.Entries.CONTENT_URI,
                            cursor.getLong(0)), null, null);
                }
            }
            cursor.close();
        }
    }
}
