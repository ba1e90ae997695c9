/*
 * Checks that the about screen joins the app name and version into the one expected text.
 */
package com.talvarel.chaozhoudialectdictionary;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsNameAndVersion() {
        TextView about = Screens.open(AboutActivity.class).findViewById(R.id.about_text);
        assertEquals("潮州话字典\n版本 1.0", about.getText().toString());
    }
}
