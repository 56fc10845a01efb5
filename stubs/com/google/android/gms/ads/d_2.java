package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad size; g, the 50dp-high banner, is the one the app uses.
 */
public class d_2 {
    public static final d_2 g = new d_2(50);
    final int heightDp;

    private d_2(int heightDp) {
        this.heightDp = heightDp;
    }
}
