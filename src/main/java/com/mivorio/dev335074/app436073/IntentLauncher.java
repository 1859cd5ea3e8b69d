/*
 * Starts the activity an intent names, from the given context, adding no flags.
 */
package com.mivorio.dev335074.app436073;

import android.content.Context;
import android.content.Intent;

final class IntentLauncher {

    private IntentLauncher() {
    }

    static void launch(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
