/*
 * Receives a Palette once it has been generated.
 */
package com.mivorio.dev335074.app436073;

import android.support.v7.graphics.Palette;

public interface PaletteListener {
    void onPaletteReady(Palette palette);
}
