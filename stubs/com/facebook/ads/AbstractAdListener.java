package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network AbstractAdListener: every callback does nothing.
 */
public abstract class AbstractAdListener implements AdListener {
    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }
}
