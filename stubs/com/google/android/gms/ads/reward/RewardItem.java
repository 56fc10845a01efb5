package com.google.android.gms.ads.reward;

/**
 * Stand-in for the AdMob reward item.
 */
public class RewardItem {
    private final String type;

    public RewardItem(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
