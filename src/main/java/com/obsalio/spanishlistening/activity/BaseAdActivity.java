package com.obsalio.spanishlistening.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.d;
import com.facebook.ads.g;
import com.facebook.ads.h;
import com.facebook.ads.j;
import com.facebook.ads.s;
import com.facebook.ads.t;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obsalio.spanishlistening.R;
import com.obsalio.spanishlistening.callback.RewardCallback;
import com.obsalio.spanishlistening.prefs.AppPreferences;
import com.obsalio.spanishlistening.utils.DataUtils;
import com.obsalio.spanishlistening.utils.DebugLog;

/**
 * This is the base for screens that show ads. The "ads_cat" value picks the network on each call:
 * "admob", in any case, selects the AdMob path, and any other value selects the com.facebook.ads
 * path. Subclasses must call super.onCreate before any ad method, because that sets remoteConfig
 * and prefs.
 */
public class BaseAdActivity extends AppCompatActivity {
    private h fbBannerView;
    private j fbInterstitialAd;
    private e adMobBanner = null;
    private com.google.android.gms.ads.h adMobInterstitial;
    public FirebaseRemoteConfig remoteConfig;

    protected AppPreferences prefs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        prefs = AppPreferences.getInstance(this);
    }

    protected void showBanner(LinearLayout adsLayout) {
        String adsCat = remoteConfig.getString("ads_cat");
        if (adsCat.equalsIgnoreCase("admob")) {
            showAdMobBanner(adsLayout);
        } else {
            showFbBanner(adsLayout);
        }
    }

    protected void showInterstitial() {
        // Interstitials are throttled. With time_delay_inter 60 the gap is 60000 ms, so if the
        // last one appeared 45 s ago nothing loads. The 1000L factor keeps the product in long
        // arithmetic. The timestamp is written only when an ad is shown, so failed loads do not
        // restart the delay.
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
        // With an empty unit ID nothing is requested, and the container's visibility is left as it
        // was.
        if (!DataUtils.isEmpty(ads_ids)) {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            String[] testDeviceIds = getResources().getStringArray(R.array.device_admob);
            for (String deviceId : testDeviceIds) {
                adRequestBuilder.b(deviceId);
            }
            AdRequest adRequest = adRequestBuilder.b("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();
            // The AdMob view is created, given its unit ID and size (each may be set only once)
            // and added once. Later calls only request again on the same view.
            if (adMobBanner == null) {
                adMobBanner = new e(this);
                RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                adParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adsLayout.addView(adMobBanner, adParam);
                DebugLog.debug("SetAdsId", "SetAdsIdBanner:" + ads_ids);
                adMobBanner.setAdUnitId(ads_ids);
                adMobBanner.setAdSize(d_2.g);
            }
            adMobBanner.setBackgroundResource(R.color.ads_background);
            adMobBanner.setVisibility(View.VISIBLE);
            adMobBanner.setAdListener(new com.google.android.gms.ads.a_2() {
                @Override
                public void a(int i) {
                    super.a(i);
                    // The container is hidden on failure and shown again only by a later
                    // successful load.
                    adsLayout.setVisibility(View.GONE);
                }

                @Override
                public void b() {
                    super.b();
                    // The request runs even when ads are removed. Only the container's visibility
                    // honours that setting.
                    if (!prefs.isAdsRemoved()) {
                        adsLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            adMobBanner.a(adRequest);
        }
    }

    private void showFbBanner(final LinearLayout adsLayout) {
        String ads_ids = remoteConfig.getString("fb_banner");
        if (!DataUtils.isEmpty(ads_ids)) {
            DebugLog.debug("My Facebook Ads", "FB Ads ID = " + ads_ids);
            String[] testDeviceIds = getResources().getStringArray(R.array.device_fb);
            for (String deviceId : testDeviceIds) {
                com.facebook.ads.f.a(deviceId);
            }
            // Unlike the AdMob path, a new view is built and added on every call, in place of the
            // earlier one, which is removed and destroyed.
            if (fbBannerView != null) {
                adsLayout.removeView(fbBannerView);
                fbBannerView.b();
            }
            fbBannerView = new h(this, ads_ids, g.c);
            RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adsLayout.addView(fbBannerView, adParam);

            fbBannerView.setAdListener(new com.facebook.ads.e() {
                @Override
                public void e(com.facebook.ads.b ad) {

                }

                @Override
                public void a(com.facebook.ads.b ad, d adError) {
                    try {
                        int code = adError.a();
                        DebugLog.info("My Facebook Ads", "Ads Failed to Load with code = " + code);
                        // on any error code other than 1000, fall back to the AdMob banner
                        if (code != 1000) {
                            // The failed view is removed before the fallback, so the container
                            // holds only the AdMob banner.
                            adsLayout.setVisibility(View.GONE);
                            adsLayout.removeView(fbBannerView);
                            showAdMobBanner(adsLayout);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void a(com.facebook.ads.b ad) {
                    DebugLog.info("My Facebook Ads", "Ads loaded");
                    if (!prefs.isAdsRemoved()) {
                        adsLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void b(com.facebook.ads.b ad) {

                }
            });
            // Request an ad
            fbBannerView.a();
        }
    }

    private void loadAdMobInterstitial() {
        String ads_ids = remoteConfig.getString("admob_inter");
        if (!DataUtils.isEmpty(ads_ids)) {
            try {
                DebugLog.info("InterstitialAds Admob", "Loading with id=" + ads_ids);
                // A fresh interstitial is built on every call. It is shown from its load callback,
                // not by the caller.
                adMobInterstitial = new com.google.android.gms.ads.h(this);
                final com.google.android.gms.ads.h interstitial = adMobInterstitial;
                adMobInterstitial.a(ads_ids);
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                String[] testDeviceIds = getResources().getStringArray(R.array.device_admob);
                for (String deviceId : testDeviceIds) {
                    adRequestBuilder.b(deviceId);
                }
                AdRequest adRequest = adRequestBuilder.b("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();
                adMobInterstitial.a(adRequest);

                adMobInterstitial.a(new com.google.android.gms.ads.a_2() {
                    @Override
                    public void b() {
                        super.b();
                        interstitial.a();//show the ad that loaded
                        // The timestamp is recorded at display time, which drives the delay check
                        // in showInterstitial.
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
            if (fbInterstitialAd != null) {
                fbInterstitialAd.b();
            }
            fbInterstitialAd = new j(this, ads_ids);
            fbInterstitialAd.a(new com.facebook.ads.a_2() {
                @Override
                public void a(com.facebook.ads.b ad, d adError) {
                    super.a(ad, adError);
                    try {
                        int code = adError.a();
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
                public void a(com.facebook.ads.b ad) {
                    super.a(ad);
                    DebugLog.info("InterstitialAds Facebook", "Ad loaded");
                    // Shown as soon as it loads, with the same timestamp rule as the AdMob path.
                    fbInterstitialAd.c();
                    prefs.setLastInterstitialTime(System.currentTimeMillis());
                }

            });

            fbInterstitialAd.a();
        }
    }

    /**
     * The reward flow tries com.facebook.ads first and switches to AdMob on any error. The
     * callback fires only on completion and may be null.
     */
    protected void showFbRewardVideo(final RewardCallback callback) {
        String rewardId = remoteConfig.getString("fb_reward");
        com.facebook.ads.f.a("8e26eeb23b9907932bb0cf14b02ba982"); // device hash for test
        final s rewardedVideoAd = new s(
                this, rewardId);
        rewardedVideoAd.a(
                new t() {
                    @Override
                    public void e(com.facebook.ads.b ad) {
                        DebugLog.info("RewardVideoAds", "onLoggingImpression");
                    }

                    @Override
                    public void a(
                            com.facebook.ads.b ad, d adError) {
                        DebugLog.error("RewardVideoAds", "onError: " + adError.b());
                        showAdMobRewardVideo(callback);
                    }

                    @Override
                    public void a(com.facebook.ads.b ad) {
                        DebugLog.info("RewardVideoAds", "onAdLoaded");
                        // Shown immediately on load. No ready check is kept for later display.
                        rewardedVideoAd.b();
                    }

                    @Override
                    public void b(com.facebook.ads.b ad) {
                        DebugLog.info("RewardVideoAds", "onAdClicked");
                    }

                    @Override
                    public void a() {
                        DebugLog.info("RewardVideoAds", "onRewardedVideoCompleted");
                        if (callback != null) {
                            // onRewarded is called only from this completion callback, not when
                            // the ad closes early.
                            callback.onRewarded();
                        }
                    }

                    @Override
                    public void b() {
                        DebugLog.info("RewardVideoAds", "onRewardedVideoClosed");
                    }
                });

        rewardedVideoAd.a();
    }

    private void showAdMobRewardVideo(final RewardCallback callback) {
        String rewardId = remoteConfig.getString("admob_reward");
        final com.google.android.gms.ads.reward.b rewardAd = com.google.android.gms.ads.i.a(this);
        rewardAd.a(new com.google.android.gms.ads.reward.c() {
            @Override
            public void a() {
                DebugLog.info("RewardVideoAdmob", "onRewardedVideoAdLoaded");
                rewardAd.a();
            }

            @Override
            public void b() {
                DebugLog.info("RewardVideoAdmob", "onRewardedVideoAdOpened");
            }

            @Override
            public void c() {
                DebugLog.info("RewardVideoAdmob", "onRewardedVideoStarted");
            }

            @Override
            public void d() {
                DebugLog.info("RewardVideoAdmob", "onRewardedVideoAdClosed");
            }

            @Override
            public void a(com.google.android.gms.ads.reward.a_2 rewardItem) {
                DebugLog.info("RewardVideoAdmob", "onRewarded:" + rewardItem.a());
                if (callback != null) {
                    callback.onRewarded();
                }
            }

            @Override
            public void e() {
                DebugLog.info("RewardVideoAdmob", "onRewardedVideoAdLeftApplication");
            }

            @Override
            public void a(int i) {
                // This only logs. If both networks fail, the callback never fires and the caller
                // gets no signal.
                DebugLog.error("RewardVideoAdmob", "onRewardedVideoAdFailedToLoad");
            }
        });
        AdRequest request = new AdRequest.Builder()
                .b("4BDB7A70B344D342AB9EA4C1AA3BF790")
                .build();
        rewardAd.a(rewardId, request);
    }

    /**
     * Only the AdMob banner gets pause and resume. It stays null until showAdMobBanner first
     * creates it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adMobBanner != null) {
            adMobBanner.b();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adMobBanner != null) {
            adMobBanner.a();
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
            adMobBanner.c();
        }
        if (fbBannerView != null) {
            fbBannerView.b();
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.b();
        }
    }
}
