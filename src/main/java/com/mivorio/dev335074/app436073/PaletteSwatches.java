package com.mivorio.dev335074.app436073;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one palette and a shared, class-wide table that maps each target's settings key to the
 * target itself.
 */
final class PaletteSwatches implements Serializable{

    private static final Map<String, android.support.v7.d.c> SWATCHES = new HashMap<>();

    static {
        // Later puts replace earlier ones with the same key, so two targets with identical
        // settings leave only the last in the table.
        SWATCHES.put(keyOf(android.support.v7.d.c.b), android.support.v7.d.c.b);
        SWATCHES.put(keyOf(android.support.v7.d.c.a), android.support.v7.d.c.a);
        SWATCHES.put(keyOf(android.support.v7.d.c.c), android.support.v7.d.c.c);
        SWATCHES.put(keyOf(android.support.v7.d.c.e), android.support.v7.d.c.e);
        SWATCHES.put(keyOf(android.support.v7.d.c.f), android.support.v7.d.c.f);
        SWATCHES.put(keyOf(android.support.v7.d.c.d), android.support.v7.d.c.d);
        SWATCHES.put(keyOf(AppPaletteTargets.FIRST), AppPaletteTargets.FIRST);
        SWATCHES.put(keyOf(AppPaletteTargets.SECOND), AppPaletteTargets.SECOND);
        SWATCHES.put(keyOf(AppPaletteTargets.THIRD), AppPaletteTargets.THIRD);
        SWATCHES.put(keyOf(AppPaletteTargets.FOURTH), AppPaletteTargets.FOURTH);
        SWATCHES.put(keyOf(AppPaletteTargets.FIFTH), AppPaletteTargets.FIFTH);
        SWATCHES.put(keyOf(AppPaletteTargets.SIXTH), AppPaletteTargets.SIXTH);
        SWATCHES.put(keyOf(AppPaletteTargets.SEVENTH), AppPaletteTargets.SEVENTH);
        SWATCHES.put(keyOf(AppPaletteTargets.EIGHTH), AppPaletteTargets.EIGHTH);
    }

    android.support.v7.d.b palette;

    public PaletteSwatches(android.support.v7.d.b palette){
        this.palette = palette;
    }

    // Builds a lookup key from the target's settings
    private static String keyOf(android.support.v7.d.c swatch) {
        // Joins ten values with "_" in this fixed, non-index order; reordering them changes every
        // key already built.
        return swatch.j + "_" + swatch.i[2] + "_" + swatch.i[1] + "_" + swatch.h[0] + "_" + swatch.h[1] + "_" + swatch.h[2] + "_" + swatch.i[0] + "_" + swatch.g[0] + "_" + swatch.g[1] + "_" + swatch.g[2];

    }
}
