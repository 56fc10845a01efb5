package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad request and its builder; test device ids are only accepted.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /**
         * Ignores the id, unlike AdMob's test ads.
         */
        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
