/*
 * Opens each index screen in Robolectric, taps one of its cells and checks that the SearchActivity
 * intent it starts carries the cell's text under that screen's search key, with every other key
 * empty. The first test also touches the letter bar and runs the main looper so the list's jump
 * settles before its first shown row is read. Two tests parse the bundled index JSON from Data
 * with Gson to check where a group sits. Opening, row lookup and reading started intents all go
 * through Screens.
 */
package com.talvarel.chaozhoudialectdictionary;

import static com.talvarel.chaozhoudialectdictionary.Screens.nextStarted;
import static com.talvarel.chaozhoudialectdictionary.Screens.open;
import static com.talvarel.chaozhoudialectdictionary.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvarel.chaozhoudialectdictionary.data.Data;
import com.talvarel.chaozhoudialectdictionary.model.IndexJsonBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexScreensTest {

    /**
     * Taps the cell that reads text and checks that the search started carries it under key and
     * every other key empty.
     */
    private void assertTapSearches(Class<? extends Activity> screen, String text, String key) {
        // open builds and sets up a fresh activity on every call, so the tap always runs on a new
        // screen, even when the caller has already opened one.
        RecyclerView list = open(screen).findViewById(R.id.id_recyclerview);
        // row returns null when no laid-out child reads text, so a cell below the first screenful
        // makes this line throw a NullPointerException rather than fail an assertion.
        row(list, text).performClick();
        // The oldest started intent is taken off the application's queue; null here means the
        // click started nothing.
        Intent intent = nextStarted();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        for (String k : Screens.SEARCH_KEYS) {
            // The key is passed as the message, so a failure names the extra that differed.
            assertEquals(k, k.equals(key) ? text : "", intent.getStringExtra(k));
        }
    }

    @Test
    public void chaopinSideBarScrollsToGroupAndTapSearchesByChaopin() {
        Activity activity = open(IndexChaopinActivity.class);
        View sideBar = activity.findViewById(R.id.qib);
        // BH is the third of 23 letters
        float y = sideBar.getHeight() * 2.5f / 23;
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with x = 10 and meta state 0; no ACTION_UP follows.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        assertEquals("BH", ((TextView) activity.findViewById(R.id.text_dialog)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.id_recyclerview);
        // Idling runs the work the touch posted, so the list has moved to the group before child 0
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("BH", ((TextView) list.getChildAt(0)).getText().toString());

        assertTapSearches(IndexChaopinActivity.class, "bang", "chaopin");
    }

    @Test
    public void hanpinTapSearchesByHanpin() {
        assertTapSearches(IndexHanpinActivity.class, "ang", "hanpin");
        // Index 15 is the sixteenth group of the file, which must be Q, and its third entry must
        // be qian.
        IndexJsonBean.Group q = new Gson().fromJson(Data.hanpinJson, IndexJsonBean.class).data.get(15);
        assertEquals("Q", q.letter);
        assertEquals("qian", q.content.get(2).item);
    }

    @Test
    public void bushouTapSearchesByRadical() {
        assertTapSearches(IndexBushouActivity.class, "氵", "bushou");
    }

    @Test
    public void bihuashuTapSearchesByStrokeCount() {
        RecyclerView list = open(IndexBihuashuActivity.class).findViewById(R.id.id_recyclerview);
        // The first row of this index is a group header reading 划数, not a count.
        assertEquals("划数", ((TextView) list.getChildAt(0)).getText().toString());
        assertTapSearches(IndexBihuashuActivity.class, "7", "bihuashu");
        assertEquals("划数", new Gson().fromJson(Data.bihuashuJson, IndexJsonBean.class).data.get(0).letter);
    }
}
