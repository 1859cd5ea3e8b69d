/*
 * Tests that PaletteTarget asks for the image at its original size and hands the loaded Palette to
 * its callback. Tests also that InverseSettingListener stores the negation of each new preference
 * value under SettingsUtils.SETTING_KEY. The nested fragment declares no preferences; it only
 * gives the listener a fragment attached to a live screen.
 */
package com.mivorio.dev335074.app436073;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.graphics.Palette;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;

import com.bumptech.glide.request.target.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaletteAndSettingsTest {

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        }
    }

    @Test
    public void paletteTargetAsksForTheOriginalSizeAndHandsOnThePalette() {
        Palette[] ready = new Palette[1];
        PaletteTarget target = new PaletteTarget(palette -> ready[0] = palette);
        int[] size = new int[2];
        // getSize reports the wanted size through a callback, and SIZE_ORIGINAL in both slots asks
        // for no resizing.
        target.getSize((width, height) -> {
            size[0] = width;
            size[1] = height;
        });
        assertArrayEquals(new int[]{Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL}, size);

        // An 8 by 8 solid bitmap is enough to generate a real Palette.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Palette palette = Palette.from(bitmap).generate();
        target.onResourceReady(palette, null);
        assertSame(palette, ready[0]);
        assertSame(palette, new PaletteSwatches(palette).palette);
    }

    @Test
    public void theSettingListenerSavesTheInverseOfTheNewValue() {
        Rss64482 screen = Robolectric.buildActivity(Rss64482.class).setup().get();
        SettingsFragment fragment = new SettingsFragment();
        // commitNow attaches the fragment synchronously, before the listener is built with it.
        screen.getSupportFragmentManager().beginTransaction().add(fragment, "settings").commitNow();
        PreferenceListeners.InverseSettingListener listener = new PreferenceListeners.InverseSettingListener(fragment);

        // Returning true lets the change through, and the stored value is false, the inverse of
        // true.
        assertTrue(listener.onPreferenceChange(null, true));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean(SettingsUtils.SETTING_KEY, true));
        listener.onPreferenceChange(null, false);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean(SettingsUtils.SETTING_KEY, false));
    }
}
