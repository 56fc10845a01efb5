package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network AbstractAdListener: every callback does nothing.
 */
public abstract class a_2 implements e {
    @Override
    public void e(b ad) {
    }

    @Override
    public void a(b ad, d error) {
    }

    @Override
    public void a(b ad) {
    }

    @Override
    public void b(b ad) {
    }
}
