/*
 * Opens a link in whichever app the system picks for an ACTION_VIEW intent on the parsed URI.
 */
package com.mivorio.dev335074.app436073;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class BrowserLauncher {

    private BrowserLauncher() {
    }

    /**
     * Hands the link to a browser; throws ActivityNotFoundException when there is none.
     */
    static void open(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
