package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad size; g is the one the app uses.
 */
public class d_2 {
    public static final d_2 g = new d_2();

    private d_2() {
    }
}
