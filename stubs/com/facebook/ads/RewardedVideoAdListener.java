package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network RewardedVideoAdListener.
 */
public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
