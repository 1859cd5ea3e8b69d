/*
 * Launches every activity the package exposes to the launcher. It checks that each shows its
 * manifest label as title, that the titles come in the expected order, and that all five use
 * different primary colours.
 */
package com.mivorio.dev335074.app436073;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void eachListScreenOpensFromTheLauncherWithItsTitleAndTheme() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        List<String> titles = new ArrayList<>();
        Set<Integer> primaryColors = new HashSet<>();
        for (ResolveInfo entry : entries) {
            // Loading each class by its manifest name makes the test follow whatever launcher
            // screens the manifest declares.
            Activity screen = Robolectric.buildActivity(Class.forName(entry.activityInfo.name)
                    .asSubclass(Activity.class), launcher).setup().get();
            assertEquals(screen.getString(entry.activityInfo.labelRes), screen.getTitle().toString());
            titles.add(screen.getTitle().toString());
            // The colours go into a set, so two screens sharing a primary colour would leave fewer
            // than five.
            primaryColors.add(ThemeUtils.getThemeColor(screen, R.attr.colorPrimary));
        }
        assertEquals(List.of("World News", "Technology", "Science", "Sports", "Culture"), titles);
        assertEquals(5, primaryColors.size());
    }
}
