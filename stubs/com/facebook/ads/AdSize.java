package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network AdSize; BANNER_HEIGHT_50, the 50dp-high banner, is the
 * one the app uses.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
