package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad size; SMART_BANNER, the full-width banner (50dp high on a phone), is
 * the one the app uses.
 */
public class AdSize {
    /**
     * Fixed 50dp on any screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);
    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
