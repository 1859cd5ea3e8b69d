/*
 * Builds an explicit intent to a screen class with flags that return to an existing instance of
 * it.
 */
package com.mivorio.dev335074.app436073;

import android.content.Context;
import android.content.Intent;

final class IntentFactory {

    private IntentFactory() {
    }

    /**
     * The Up intent to a list screen: an open one is brought to the front, not stacked again.
     */
    static Intent createIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // CLEAR_TOP finishes the screens above an open instance, and SINGLE_TOP passes the intent
        // to it through onNewIntent instead of creating it again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
