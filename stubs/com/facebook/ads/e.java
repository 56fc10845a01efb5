package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network AdListener.
 */
public interface e {
    void e(b ad);

    void a(b ad, d error);

    void a(b ad);

    void b(b ad);
}
