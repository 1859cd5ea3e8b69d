/*
 * Content URIs for the RSSFeed provider's entries and channels. Both classes inherit the _ID and
 * _COUNT column names from BaseColumns.
 */
package com.mivorio.dev335074.app436073;

import android.net.Uri;
import android.provider.BaseColumns;

public final class RssFeedContract {

    // Feed entries
    public static final class Entries implements BaseColumns {

        public static final Uri CONTENT_URI = Uri.parse("content://com.mivorio.dev335074.app436073.provider.RSSFeed/entries");
        /**
         * Differs from CONTENT_URI only in its last path segment; the provider decides what each
         * one returns.
         */
        public static final Uri LIST_URI = Uri.parse("content://com.mivorio.dev335074.app436073.provider.RSSFeed/entrieslist");
    }

    // Feed channels
    public static final class Channels implements BaseColumns {

        public static final Uri CONTENT_URI = Uri.parse("content://com.mivorio.dev335074.app436073.provider.RSSFeed/channels");
    }


}
