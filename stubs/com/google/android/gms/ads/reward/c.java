package com.google.android.gms.ads.reward;

/**
 * Stand-in for the AdMob rewarded video listener.
 */
public interface c {
    void a();

    void b();

    void c();

    void d();

    void a(a_2 rewardItem);

    void e();

    void a(int errorCode);
}
