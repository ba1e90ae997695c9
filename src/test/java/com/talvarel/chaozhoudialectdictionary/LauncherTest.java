/*
 * The activity under test comes from the package manager's launch intent rather than from a named
 * class, so the test follows whatever the manifest marks as the entry screen. It runs that
 * activity through full setup, checks the first header and first entry of its list and the
 * adapter's size, then draws the decor view into a bitmap and writes it as a PNG.
 */
package com.talvarel.chaozhoudialectdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The start: opens the activity that the manifest names MAIN/LAUNCHER and saves the screen as
 * target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsChaozhouPinyinGroups() throws Exception {
        // getLaunchIntentForPackage gives null when no activity is marked as launcher, and the
        // next line then throws.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.id_recyclerview);
        assertEquals("A", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("a", ((TextView) list.getChildAt(1)).getText().toString());
        // The count covers headers and entries together, bound or not, unlike getChildAt, which
        // sees only laid-out rows.
        assertTrue(list.getAdapter().getItemCount() > 400);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target folder does not exist,
        // opening the file throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            // The quality of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
