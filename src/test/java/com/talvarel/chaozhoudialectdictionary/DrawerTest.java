/*
 * Checks every drawer screen: each navigation item starts its own target and closes the drawer,
 * back closes an open drawer before finishing, and the toolbar home item finishes the screen.
 */
package com.talvarel.chaozhoudialectdictionary;

import static com.talvarel.chaozhoudialectdictionary.Screens.nextStarted;
import static com.talvarel.chaozhoudialectdictionary.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * ITEMS and TARGETS are parallel: the item at each index must start the activity at the same
     * index.
     */
    private static final int[] ITEMS = {R.id.nav_index_chaopin, R.id.nav_index_hanpin, R.id.nav_index_bushou,
            R.id.nav_index_bihuashu, R.id.nav_advanced_search, R.id.nav_about};
    private static final Class<?>[] TARGETS = {IndexChaopinActivity.class, IndexHanpinActivity.class,
            IndexBushouActivity.class, IndexBihuashuActivity.class, AdvancedSearchActivity.class, AboutActivity.class};

    /**
     * Draws the screen until the drawer has slid shut: the slide moves on as the screen is drawn.
     */
    private static void assertClosing(Activity activity, DrawerLayout drawer) throws InterruptedException {
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the window size so the whole screen can be drawn onto it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Each call draws one frame and reports whether the drawer has shut.
        Screens.until(() -> {
            screen.draw(canvas);
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    @Test
    public void itemsOpenTheirScreensBackClosesTheDrawerFirstAndUpLeaves() throws Exception {
        for (Intent screen : Screens.drawerScreens()) {
            Activity activity = open(screen);
            // Used as the assertion message so a failure names the screen.
            String name = screen.getComponent().getShortClassName();
            NavigationView navigation = activity.findViewById(R.id.nav_view);
            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            for (int i = 0; i < ITEMS.length; i++) {
                // Passing false opens the drawer without animation, so it is fully open before the
                // item runs.
                drawer.openDrawer(GravityCompat.START, false);
                // Runs the item through the menu, which reaches the screen's item listener.
                navigation.getMenu().performIdentifierAction(ITEMS[i], 0);
                assertEquals(name, TARGETS[i].getName(), nextStarted().getComponent().getClassName());
                assertClosing(activity, drawer);
            }

            drawer.openDrawer(GravityCompat.START, false);
            // The first back only closes the drawer, so the screen must not be finishing yet.
            activity.onBackPressed();
            assertClosing(activity, drawer);
            assertFalse(name, activity.isFinishing());
            // A second back, with the drawer shut, leaves the screen.
            activity.onBackPressed();
            assertTrue(name, activity.isFinishing());

            // A fresh instance is needed because the first one is already finishing.
            Activity again = open(screen);
            shadowOf(again).clickMenuItem(android.R.id.home);
            assertTrue(name, again.isFinishing());
        }
    }
}
