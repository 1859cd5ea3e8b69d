/*
 * Builds eight Palette targets once, at class load, each of which sets only a target lightness,
 * stepping by 0.1 from 0.1 to 0.9 with 0.5 left out.
 */
package com.mivorio.dev335074.app436073;

import android.support.v7.graphics.Target;

/**
 * The app's own palette targets, beside the six standard ones: eight steps of lightness.
 */
final class AppPaletteTargets {

    static final Target FIRST = lightness(0.1f);
    static final Target SECOND = lightness(0.2f);
    static final Target THIRD = lightness(0.3f);
    static final Target FOURTH = lightness(0.4f);
    static final Target FIFTH = lightness(0.6f);
    static final Target SIXTH = lightness(0.7f);
    static final Target SEVENTH = lightness(0.8f);
    static final Target EIGHTH = lightness(0.9f);

    private AppPaletteTargets() {
    }

    /**
     * Every other target setting keeps the Builder's defaults, so the eight targets differ only in
     * the lightness they aim for.
     */
    private static Target lightness(float target) {
        return new Target.Builder().setTargetLightness(target).build();
    }
}
