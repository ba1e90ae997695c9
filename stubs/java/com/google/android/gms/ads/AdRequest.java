package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request (not served here): it carries nothing.
 */
public class AdRequest {

    /**
     * This Builder has no setters, unlike the library's, so only build can be called.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
