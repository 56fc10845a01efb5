package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad listener: a(errorCode) on a failed load, b() on a load.
 */
public abstract class a_2 {
    public void a(int errorCode) {
    }

    public void b() {
    }
}
