/*
 * Holds a footer's text and icon resource; subclasses build the view, then fill it.
 */
package com.talvarel.chaozhoudialectdictionary;

import android.view.View;
import android.view.ViewGroup;

public abstract class FooterBase {
    CharSequence text;
    int iconRes = -1;

    abstract View createView(ViewGroup parent);

    abstract void bindView(View v);
}
