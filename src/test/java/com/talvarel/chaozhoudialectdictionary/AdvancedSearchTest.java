/*
 * Sets the advanced search spinners, presses the search button and checks the extras of the
 * SearchActivity intent. It then presses the button on a fresh screen with no choices made.
 */
package com.talvarel.chaozhoudialectdictionary;

import static com.talvarel.chaozhoudialectdictionary.Screens.nextStarted;
import static com.talvarel.chaozhoudialectdictionary.Screens.open;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSearchTest {

    /**
     * Sets the spinner's selection by index, as if it were picked.
     */
    private static void select(Activity activity, int spinner, int index) {
        ((MaterialSpinner) activity.findViewById(spinner)).setSelectedIndex(index);
    }

    @Test
    public void choicesBuildSyllablesAndTonesAndPlaceholdersGiveEmpty() {
        Activity activity = open(AdvancedSearchActivity.class);
        // Initial, final and tone spinners for each scheme; the chosen indices yield the syllable
        // bang with tone 2 in both.
        select(activity, R.id.spinner_shen_chaopin, 1);
        select(activity, R.id.spinner_yun_chaopin, 9);
        select(activity, R.id.spinner_diao_chaopin, 2);
        select(activity, R.id.spinner_shen_hanpin, 1);
        select(activity, R.id.spinner_yun_hanpin, 4);
        select(activity, R.id.spinner_diao_hanpin, 3);
        activity.findViewById(R.id.getSound).performClick();
        Intent intent = nextStarted();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("bang", intent.getStringExtra("chaopin"));
        assertEquals("2", intent.getStringExtra("chaopinyindiao"));
        assertEquals("bang", intent.getStringExtra("hanpin"));
        assertEquals("2", intent.getStringExtra("hanpinyindiao"));
        // No keyword was entered, so that extra is empty.
        assertEquals("", intent.getStringExtra("keyword"));

        // A new screen keeps every spinner on its placeholder, so each search extra comes out as
        // the empty string.
        open(AdvancedSearchActivity.class).findViewById(R.id.getSound).performClick();
        intent = nextStarted();
        for (String key : Screens.SEARCH_KEYS) {
            assertEquals(key, "", intent.getStringExtra(key));
        }
    }
}
