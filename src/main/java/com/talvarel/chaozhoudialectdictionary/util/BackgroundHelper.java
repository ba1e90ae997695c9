/*
 * Static helpers called from the screens. getApiKey asks a new JNI object for the key on each
 * call, and isNetworkConnected reads the active network. The background pair stores one boolean
 * preference and redraws the drawer root from it: openBackgroundSettings writes the preference,
 * then calls applyBackground, which reads it back.
 */
package com.talvarel.chaozhoudialectdictionary.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.talvarel.chaozhoudialectdictionary.JNI;
import com.talvarel.chaozhoudialectdictionary.R;

/**
 * What every screen shares: the API key, the network check and the in-app background setting.
 */
public class BackgroundHelper {
    /**
     * Default SharedPreferences key of the background setting; the background shows until it is
     * turned off.
     */
    private static final String BACKGROUND = "background";

    public static String getApiKey(Context context) {
        return new JNI().getAuthKey(context);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * Shows the vertical image in portrait and the horizontal one in landscape, or no background
     * while the setting is off.
     */
    public static void applyBackground(Activity activity, View view, int verticalRes, int horizontalRes) {
        // True is the default, so a fresh install shows the image.
        if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(BACKGROUND, true)) {
            // Resource 0 removes any background.
            view.setBackgroundResource(0);
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.setBackgroundResource(horizontalRes);
        } else {
            // Portrait, and any orientation other than landscape, gets the vertical image.
            view.setBackgroundResource(verticalRes);
        }
    }

    /**
     * Turns the background image on or off, keeps the choice and applies it to the open screen.
     */
    public static void openBackgroundSettings(final Activity activity) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // One listener serves both buttons: the positive one stores true and the negative
                // one false; closing the dialog another way changes nothing.
                preferences.edit().putBoolean(BACKGROUND, which == DialogInterface.BUTTON_POSITIVE).apply();
                // apply writes to disk later but updates the in-memory preferences at once, so the
                // reread in applyBackground sees the new value. The view id and images are fixed
                // here, so this only works on a screen that has drawer_layout.
                applyBackground(activity, activity.findViewById(R.id.drawer_layout), R.mipmap.bg_v, R.mipmap.bg_h);
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle(R.string.background_setting)
                .setPositiveButton(R.string.background_on, listener)
                .setNegativeButton(R.string.background_off, listener)
                .show();
    }
}
