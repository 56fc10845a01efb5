package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network AdListener.
 */
public interface AdListener {
    void onLoggingImpression(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
