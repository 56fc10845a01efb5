package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network AdSize; c is the one the app uses.
 */
public class g {
    public static final g c = new g();

    private g() {
    }
}
