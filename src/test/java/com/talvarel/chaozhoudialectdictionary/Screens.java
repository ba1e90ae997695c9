/*
 * Static helpers shared by the screen tests. They open activities through Robolectric's full
 * lifecycle, build and read SearchActivity intents over the seven SEARCH_KEYS, find a shown list
 * row by its text, and pump the main looper until a condition holds. search builds the same intent
 * that IndexScreensTest expects the index screens to send, so both sides check the same key set.
 * drawerScreens writes the server preference before it returns, so it must be called before the
 * screens it lists are opened.
 */
package com.talvarel.chaozhoudialectdictionary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the screen tests.
 */
class Screens {
    /**
     * This order sets only the order in which extras are put and checked; the request's query
     * order comes from the app, as the path expected in SearchActivityTest shows.
     */
    static final String[] SEARCH_KEYS = {"keyword", "bihuashu", "bushou", "chaopin", "hanpin", "chaopinyindiao", "hanpinyindiao"};

    /**
     * The screens with the drawer, as they are started; the search fails at once against a closed
     * port on this machine.
     */
    static Intent[] drawerScreens() {
        // commit writes at once, so a screen opened afterwards reads this server.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server", "http://127.0.0.1:1").commit();
        Context app = RuntimeEnvironment.getApplication();
        return new Intent[]{new Intent(app, IndexChaopinActivity.class), new Intent(app, IndexHanpinActivity.class),
                new Intent(app, IndexBushouActivity.class), new Intent(app, IndexBihuashuActivity.class),
                new Intent(app, AdvancedSearchActivity.class), search("keyword", "人")};
    }

    static Activity open(Intent intent) throws ClassNotFoundException {
        // The class is looked up by the component's name, so an intent without a component throws
        // a NullPointerException here.
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so views are attached and laid
        // out when the activity is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * A search as the index screens start it: every key empty but the one given.
     */
    static Intent search(String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        for (String k : SEARCH_KEYS) {
            intent.putExtra(k, k.equals(key) ? value : "");
        }
        return intent;
    }

    static Intent nextStarted() {
        // This removes and returns the oldest started intent, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds or 30 s have passed.
     */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // 30 s in nanoseconds, measured on the real clock, not the looper's.
        long deadline = System.nanoTime() + 30_000_000_000L;
        while (System.nanoTime() < deadline && !condition.getAsBoolean()) {
            // Each round moves the paused looper's clock 100 ms, so posted and delayed work runs,
            // and then sleeps 10 ms of real time so background threads such as network calls can
            // make progress. With at most about 3000 rounds, the looper's clock can advance up to
            // about 300 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // The condition is checked once more, so one met right at the deadline still passes, and a
        // miss fails with this message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * The shown row of the list whose text view reads text, or null.
     */
    static TextView row(RecyclerView list, String text) {
        // Only attached children are searched, not adapter positions.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // contentEquals compares by characters, so styled text still matches; children that
            // are not TextViews are skipped.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
        }
        return null;
    }
}
