package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network AdSize; c, the 50dp-high banner, is the one the app uses.
 */
public class g {
    public static final g c = new g(50);
    final int heightDp;

    private g(int heightDp) {
        this.heightDp = heightDp;
    }
}
