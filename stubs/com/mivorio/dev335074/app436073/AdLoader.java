package com.mivorio.dev335074.app436073;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it loads and shows no ad, and leaves
 * the ad layout empty.
 */
final class AdLoader {

    private AdLoader() {
    }

    static void load(Activity activity, LinearLayout adLayout) {
    }

    static void load(Activity activity, LinearLayout adLayout, int adSize, boolean suppressAdmob) {
    }
}
