/*
 * Loads native library auth at class init and exposes its key getter.
 */
package com.talvarel.chaozhoudialectdictionary;

import android.content.Context;

public class JNI {
    static {
        System.loadLibrary("auth");
    }
    public native String getAuthKey(Context context);
}
