package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network RewardedVideoAdListener: a() completed, b() closed.
 */
public interface t extends e {
    void a();

    void b();
}
