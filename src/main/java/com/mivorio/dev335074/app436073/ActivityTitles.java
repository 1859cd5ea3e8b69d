/*
 * Looks up a screen's title in the activity_000_titles string array by its position there.
 */
package com.mivorio.dev335074.app436073;

import android.content.Context;

final class ActivityTitles {

    private ActivityTitles() {
    }

    /**
     * The title of the screen at this index of activity_000_classes, "" for -1.
     */
    static String get(Context context, int index) {
        if (index < 0) {
            return "";
        }
        // An index at or past the array's length throws ArrayIndexOutOfBoundsException, since only
        // negatives are screened above.
        return context.getResources().getStringArray(R.array.activity_000_titles)[index];
    }
}
