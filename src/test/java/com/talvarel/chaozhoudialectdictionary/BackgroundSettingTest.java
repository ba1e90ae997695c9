/*
 * Checks that the background setting turns the drawer image off and on for every drawer screen,
 * carries over to screens opened later, and picks the horizontal image in landscape.
 */
package com.talvarel.chaozhoudialectdictionary;

import static com.talvarel.chaozhoudialectdictionary.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSettingTest {

    /**
     * Reads back the resource id that the drawable was created from.
     */
    private static int background(Activity activity) {
        return shadowOf(activity.findViewById(R.id.drawer_layout).getBackground()).getCreatedFromResId();
    }

    /**
     * Opens the setting from the screen's menu and answers it.
     */
    private static void choose(Activity activity, int button) {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the main looper's queued work so the click's effect is finished before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingTurnsTheImageOffForGoodAndOnByOrientation() throws Exception {
        for (Intent screen : Screens.drawerScreens()) {
            Activity activity = open(screen);
            // Portrait with the default setting gives the vertical image.
            assertEquals(R.mipmap.bg_v, background(activity));
            choose(activity, DialogInterface.BUTTON_NEGATIVE);
            assertNull(activity.findViewById(R.id.drawer_layout).getBackground());
            choose(activity, DialogInterface.BUTTON_POSITIVE);
            assertEquals(R.mipmap.bg_v, background(activity));
        }

        // Turning the image off on one screen leaves a newly opened, different screen without a
        // background, so the choice is stored rather than held per screen.
        choose(open(IndexHanpinActivity.class), DialogInterface.BUTTON_NEGATIVE);
        assertNull(open(IndexBushouActivity.class).findViewById(R.id.drawer_layout).getBackground());

        choose(open(IndexHanpinActivity.class), DialogInterface.BUTTON_POSITIVE);
        // The qualifier switches to landscape before the screen is opened, so it applies the
        // horizontal image.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(R.mipmap.bg_h, background(open(IndexChaopinActivity.class)));
    }
}
