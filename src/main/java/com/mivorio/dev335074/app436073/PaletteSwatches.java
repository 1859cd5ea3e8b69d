/*
 * Holds a Palette and keeps a static lookup from a string key built from a Palette Target's
 * settings to that Target. The map covers the six standard Palette targets plus eight
 * AppPaletteTargets. Because the key is built from settings rather than identity, any Target whose
 * settings match a registered one produces the same key.
 */
package com.mivorio.dev335074.app436073;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class PaletteSwatches implements Serializable{

    /**
     * Targets with identical settings produce the same key; the later put replaces the earlier
     * entry.
     */
    private static final Map<String, Target> SWATCHES = new HashMap<>();

    static {
        SWATCHES.put(keyOf(Target.VIBRANT), Target.VIBRANT);
        SWATCHES.put(keyOf(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        SWATCHES.put(keyOf(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        SWATCHES.put(keyOf(Target.MUTED), Target.MUTED);
        SWATCHES.put(keyOf(Target.DARK_MUTED), Target.DARK_MUTED);
        SWATCHES.put(keyOf(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
        SWATCHES.put(keyOf(AppPaletteTargets.FIRST), AppPaletteTargets.FIRST);
        SWATCHES.put(keyOf(AppPaletteTargets.SECOND), AppPaletteTargets.SECOND);
        SWATCHES.put(keyOf(AppPaletteTargets.THIRD), AppPaletteTargets.THIRD);
        SWATCHES.put(keyOf(AppPaletteTargets.FOURTH), AppPaletteTargets.FOURTH);
        SWATCHES.put(keyOf(AppPaletteTargets.FIFTH), AppPaletteTargets.FIFTH);
        SWATCHES.put(keyOf(AppPaletteTargets.SIXTH), AppPaletteTargets.SIXTH);
        SWATCHES.put(keyOf(AppPaletteTargets.SEVENTH), AppPaletteTargets.SEVENTH);
        SWATCHES.put(keyOf(AppPaletteTargets.EIGHTH), AppPaletteTargets.EIGHTH);
    }

    Palette palette;

    public PaletteSwatches(Palette palette){
        this.palette = palette;
    }

    // Builds a lookup key from the target's settings
    private static String keyOf(Target target) {
        // The key is exclusivity, then population and lightness weights, min, target and max
        // lightness, saturation weight and min, target and max saturation, joined in that order
        // with underscores.
        return target.isExclusive() + "_" + target.getPopulationWeight() + "_" + target.getLightnessWeight() + "_" + target.getMinimumLightness() + "_" + target.getTargetLightness() + "_" + target.getMaximumLightness() + "_" + target.getSaturationWeight() + "_" + target.getMinimumSaturation() + "_" + target.getTargetSaturation() + "_" + target.getMaximumSaturation();

    }
}
