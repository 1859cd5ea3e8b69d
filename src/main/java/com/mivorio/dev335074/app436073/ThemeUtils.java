/*
 * Reads the resolved data of a single attribute from a context's current theme, for example a
 * colour.
 */
package com.mivorio.dev335074.app436073;

import android.content.Context;
import android.util.TypedValue;

final class ThemeUtils {

    private ThemeUtils() {
    }

    static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows a reference to the final value. For example, a colour attribute
        // that points at a colour resource yields the colour itself.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
