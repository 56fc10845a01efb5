/*
 * Supplies ads to the activities that extend it, choosing a network at each call from the Remote
 * Config string "ads_cat": "admob" in any letter case picks AdMob, and any other value picks
 * com.facebook.ads. onCreate must run first, since every path reads remoteConfig and prefs.
 * Banners go into a LinearLayout passed in by the subclass, which is shown when an ad loads and
 * hidden when one fails. Interstitials and rewarded videos are shown as soon as they load, and
 * com.facebook.ads errors can fall back to the matching AdMob call. The lifecycle overrides pause,
 * resume and destroy the instances held in the fields.
 */
package com.obsalio.spanishlistening.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obsalio.spanishlistening.R;
import com.obsalio.spanishlistening.callback.RewardCallback;
import com.obsalio.spanishlistening.prefs.AppPreferences;
import com.obsalio.spanishlistening.utils.DataUtils;
import com.obsalio.spanishlistening.utils.DebugLog;

public class BaseAdActivity extends AppCompatActivity {
    /**
     * The current com.facebook.ads banner, replaced on each showFbBanner call and destroyed in
     * onDestroy.
     */
    private AdView fbBannerView;
    private InterstitialAd fbInterstitialAd;
    /**
     * Stays null until the first AdMob banner call and is reused after that; onPause, onResume and
     * onDestroy check it for null.
     */
    private com.google.android.gms.ads.AdView adMobBanner = null;
    /**
     * Holds the latest AdMob interstitial, because each load builds a new one.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Read for the ad unit IDs, the network choice and the interstitial delay; it is set in
     * onCreate.
     */
    public FirebaseRemoteConfig remoteConfig;

    /**
     * Gives the ads-removed flag and the time of the last shown interstitial; it is set in
     * onCreate.
     */
    protected AppPreferences prefs;

    /**
     * A subclass must reach this through super.onCreate before it calls any ad method, or the ad
     * methods dereference null fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        prefs = AppPreferences.getInstance(this);
    }

    /**
     * The ads-removed flag does not stop the request here. It only keeps the load callbacks from
     * making the layout visible.
     */
    protected void showBanner(LinearLayout adsLayout) {
        String adsCat = remoteConfig.getString("ads_cat");
        if (adsCat.equalsIgnoreCase("admob")) {
            showAdMobBanner(adsLayout);
        } else {
            showFbBanner(adsLayout);
        }
    }

    protected void showInterstitial() {
        // With a delay of 60 and a last interstitial 45,000 ms ago, 45,000 < 60,000, so nothing
        // loads. The time is stored only when an ad is shown, so failed loads do not restart the
        // wait.
        if (!prefs.isAdsRemoved() && System.currentTimeMillis() - prefs.getLastInterstitialTime() >= remoteConfig.getLong("time_delay_inter") * 1000L) {
            String adsCat = remoteConfig.getString("ads_cat");
            if (adsCat.equalsIgnoreCase("admob")) {
                loadAdMobInterstitial();
            } else {
                loadFbInterstitial();
            }
        }
    }

    private void showAdMobBanner(final LinearLayout adsLayout) {
        String ads_ids = remoteConfig.getString("admmob_banner");
        // When the unit ID is empty, nothing is requested and the layout is left as it was.
        if (!DataUtils.isEmpty(ads_ids)) {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // Every ID in the device_admob array is marked as a test device, and so is one fixed
            // ID.
            String[] testDeviceIds = getResources().getStringArray(R.array.device_admob);
            for (String deviceId : testDeviceIds) {
                adRequestBuilder.addTestDevice(deviceId);
            }
            AdRequest adRequest = adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();
            // The AdMob view is created, given its unit ID and size (each may be set only once)
            // and added once. Later calls only request again on the same view.
            if (adMobBanner == null) {
                adMobBanner = new com.google.android.gms.ads.AdView(this);
                RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                adParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adsLayout.addView(adMobBanner, adParam);
                DebugLog.debug("SetAdsId", "SetAdsIdBanner:" + ads_ids);
                adMobBanner.setAdUnitId(ads_ids);
                adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            }
            adMobBanner.setBackgroundResource(R.color.ads_background);
            adMobBanner.setVisibility(View.VISIBLE);
            // A new listener is set on every call and replaces the earlier one, so the callbacks
            // act on the adsLayout from the latest call.
            adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // A failure hides the whole ads layout, not only this view.
                    adsLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (!prefs.isAdsRemoved()) {
                        adsLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            adMobBanner.loadAd(adRequest);
        }
    }

    private void showFbBanner(final LinearLayout adsLayout) {
        String ads_ids = remoteConfig.getString("fb_banner");
        if (!DataUtils.isEmpty(ads_ids)) {
            DebugLog.debug("My Facebook Ads", "FB Ads ID = " + ads_ids);
            // Test devices are registered in the global AdSettings, not in a per-request builder
            // as on the AdMob path.
            String[] testDeviceIds = getResources().getStringArray(R.array.device_fb);
            for (String deviceId : testDeviceIds) {
                AdSettings.addTestDevice(deviceId);
            }
            // Unlike the AdMob path, a new view is built and added on every call, in place of the
            // earlier one, which is removed and destroyed.
            if (fbBannerView != null) {
                adsLayout.removeView(fbBannerView);
                fbBannerView.destroy();
            }
            // A fixed 50-high com.facebook.ads banner size, unlike the smart size used for AdMob.
            fbBannerView = new AdView(this, ads_ids, AdSize.BANNER_HEIGHT_50);
            RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adsLayout.addView(fbBannerView, adParam);

            fbBannerView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    try {
                        int code = adError.getErrorCode();
                        DebugLog.info("My Facebook Ads", "Ads Failed to Load with code = " + code);
                        // on any error code other than 1000, fall back to the AdMob banner
                        if (code != 1000) {
                            // The layout is hidden and the failed view is removed before the AdMob
                            // banner joins the same layout, and its onAdLoaded shows the layout
                            // again. The field still holds the removed view, which is destroyed on
                            // the next call or in onDestroy.
                            adsLayout.setVisibility(View.GONE);
                            adsLayout.removeView(fbBannerView);
                            showAdMobBanner(adsLayout);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    DebugLog.info("My Facebook Ads", "Ads loaded");
                    if (!prefs.isAdsRemoved()) {
                        adsLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });
            // Request an ad
            fbBannerView.loadAd();
        }
    }

    private void loadAdMobInterstitial() {
        String ads_ids = remoteConfig.getString("admob_inter");
        if (!DataUtils.isEmpty(ads_ids)) {
            try {
                DebugLog.info("InterstitialAds Admob", "Loading with id=" + ads_ids);
                // A new instance is built on each call. The final local lets the listener show
                // this instance even if a later call replaces the field.
                adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
                final com.google.android.gms.ads.InterstitialAd interstitial = adMobInterstitial;
                adMobInterstitial.setAdUnitId(ads_ids);
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                String[] testDeviceIds = getResources().getStringArray(R.array.device_admob);
                for (String deviceId : testDeviceIds) {
                    adRequestBuilder.addTestDevice(deviceId);
                }
                AdRequest adRequest = adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();
                adMobInterstitial.loadAd(adRequest);

                adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The ad is shown as soon as it loads, and the timestamp is taken then,
                        // which starts the showInterstitial delay.
                        interstitial.show();//show the ad that loaded
                        prefs.setLastInterstitialTime(System.currentTimeMillis());
                    }
                });
                DebugLog.debug("SetAdsId", "SetAdsIdInters:" + ads_ids);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadFbInterstitial() {
        String ads_ids = remoteConfig.getString("fb_inter");
        if (!DataUtils.isEmpty(ads_ids)) {
            DebugLog.info("InterstitialAds Facebook", "Loading with id=" + ads_ids);
            // Any earlier instance is destroyed before the field is replaced, so only one
            // com.facebook.ads interstitial is alive at a time.
            if (fbInterstitialAd != null) {
                fbInterstitialAd.destroy();
            }
            fbInterstitialAd = new InterstitialAd(this, ads_ids);
            fbInterstitialAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    try {
                        int code = adError.getErrorCode();
                        DebugLog.info("InterstitialAds Facebook", "Ad failed to load:" + code);
                        // on any error code other than 1000, fall back to the AdMob interstitial
                        if (code != 1000) {
                            loadAdMobInterstitial();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    DebugLog.info("InterstitialAds Facebook", "Ad loaded");
                    // The ad is shown through the field, which holds this instance unless a later
                    // call has already replaced it.
                    fbInterstitialAd.show();
                    prefs.setLastInterstitialTime(System.currentTimeMillis());
                }

            });

            fbInterstitialAd.loadAd();
        }
    }

    /**
     * Builds a new rewarded video on each call and shows it when it loads. Any error, whatever its
     * code, passes the same callback to the AdMob path, so the caller's onRewarded comes from
     * whichever network plays the video.
     */
    protected void showFbRewardVideo(final RewardCallback callback) {
        String rewardId = remoteConfig.getString("fb_reward");
        AdSettings.addTestDevice("8ea240951064b0f9cf9fc17c7a5b27ca"); // device hash for test
        final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(
                this, rewardId);
        rewardedVideoAd.setAdListener(
                new com.facebook.ads.RewardedVideoAdListener() {
                    @Override
                    public void onLoggingImpression(Ad ad) {
                        DebugLog.info("RewardVideoAds", "onLoggingImpression");
                    }

                    @Override
                    public void onError(
                            Ad ad, AdError adError) {
                        DebugLog.error("RewardVideoAds", "onError: " + adError.getErrorMessage());
                        showAdMobRewardVideo(callback);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        DebugLog.info("RewardVideoAds", "onAdLoaded");
                        rewardedVideoAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        DebugLog.info("RewardVideoAds", "onAdClicked");
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        DebugLog.info("RewardVideoAds", "onRewardedVideoCompleted");
                        // The callback may be null, and then completion is only logged.
                        if (callback != null) {
                            callback.onRewarded();
                        }
                    }

                    @Override
                    public void onRewardedVideoClosed() {
                        DebugLog.info("RewardVideoAds", "onRewardedVideoClosed");
                    }
                });

        rewardedVideoAd.loadAd();
    }

    private void showAdMobRewardVideo(final RewardCallback callback) {
        String rewardId = remoteConfig.getString("admob_reward");
        // The instance comes from MobileAds for this context. The listener is set before loadAd,
        // so onRewardedVideoAdLoaded can show it.
        final com.google.android.gms.ads.reward.RewardedVideoAd rewardAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                DebugLog.info("RewardVideoAdmob", "onRewardedVideoAdLoaded");
                rewardAd.show();
            }

            @Override
            public void onRewardedVideoAdOpened() {
                DebugLog.info("RewardVideoAdmob", "onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                DebugLog.info("RewardVideoAdmob", "onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                DebugLog.info("RewardVideoAdmob", "onRewardedVideoAdClosed");
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                DebugLog.info("RewardVideoAdmob", "onRewarded:" + rewardItem.getType());
                // The reward is tied to onRewarded, not to onRewardedVideoAdClosed.
                if (callback != null) {
                    callback.onRewarded();
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                DebugLog.info("RewardVideoAdmob", "onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // A failure here is only logged. There is no further fallback, and the callback is
                // not called.
                DebugLog.error("RewardVideoAdmob", "onRewardedVideoAdFailedToLoad");
            }
        });
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("4B1D76B6DA7BBFA7B69E5A0AA2F7B009")
                .build();
        rewardAd.loadAd(rewardId, request);
    }

    /**
     * Only the AdMob banner is paused and resumed here; the other ad objects get no such calls.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adMobBanner != null) {
            adMobBanner.pause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adMobBanner != null) {
            adMobBanner.resume();
        }

    }

    /**
     * The banners and the com.facebook.ads interstitial are torn down. Earlier com.facebook.ads
     * instances were destroyed when they were replaced.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }
        if (fbBannerView != null) {
            fbBannerView.destroy();
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
    }
}
