package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner view, which is not served here (an ad service is not
 * rebuilt): a plain view usable in a layout; loadAd fetches and shows nothing.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Nothing is checked here, whereas the library's loadAd throws IllegalStateException when the
     * ad size or ad unit ID is unset.
     */
    public void loadAd(AdRequest request) {
    }
}
