/*
 * Keeps one process-wide colour in a static field that every caller shares.
 */
package com.mivorio.dev335074.app436073;

final class ColorSettings {

    /**
     * The colour the rows use instead of the theme's primary colour; 0 while none is set.
     */
    static int customColor = 0;

    private ColorSettings() {
    }
}
