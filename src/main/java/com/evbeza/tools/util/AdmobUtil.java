/*
 * Loads and shows ads through the Google Mobile Ads SDK and adds score to the user for ad events.
 * showBannerAdView is static and builds a banner only when the global banner flag is on. The
 * instance methods each load one rewarded or interstitial ad into a field that callers read
 * through the getters and show themselves. Each loaded full-screen ad gets a callback that adds
 * score when the ad is shown and when it is clicked. The callback clears the field when showing
 * fails or when the ad is dismissed, and after a dismissal it starts the next load, so an instance
 * keeps refilling its own slot.
 */
package com.evbeza.tools.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.constant.GlobalConfigConst;

import lombok.Getter;

public class AdmobUtil {

  /**
   * Null until a rewarded load succeeds, and null again after the ad is dismissed or fails to
   * show, so callers must null-check it before showing.
   */
  @Getter
  private RewardedAd mRewardedAd;

  /**
   * Follows the same lifecycle as mRewardedAd, and is also set to null when an interstitial load
   * fails.
   */
  @Getter
  private InterstitialAd mInterstitialAd;

    /**
     * Returns the AdView it added. When banners are switched off it returns null and leaves the
     * parent untouched. When banners are on, the parent must be non-null.
     */
    public static AdView showBannerAdView(Context context, ViewGroup bannerAdParent) {
      if (GlobalAppConfig.showBannerAd) {
        LogUtil.d("BannerAd success init...id:"+GlobalAppConfig.admobBannerId);
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);

        adView.setAdUnitId(GlobalAppConfig.admobBannerId);
        adView.loadAd(new AdRequest.Builder().build());
        // Inside a RelativeLayout the banner is pinned to the bottom centre; other parents place
        // it with their default layout params.
        if (bannerAdParent instanceof RelativeLayout) {
          RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
          params.addRule(RelativeLayout.CENTER_HORIZONTAL);
          bannerAdParent.addView(adView, params);
        } else {
          bannerAdParent.addView(adView);
        }
        // The parent is made visible here, so a container that is hidden in the layout appears
        // only once a banner is added to it.
        bannerAdParent.setVisibility(View.VISIBLE);
        // Each click on the banner adds the click score through SharePreferencesUtil.
        adView.setAdListener(new AdListener() {
          @Override
          public void onAdClicked() {
            SharePreferencesUtil.addScore(context, GlobalConfigConst.CLICK_AD_ADD_SCORE, true);
          }
        });
        return adView;
      }else{
        LogUtil.d("BannerAd is not opend");
      }
      return null;
    }

    /**
     * Starts an asynchronous load, and the field is set only later, in onAdLoaded, so reading the
     * getter right after this call still returns null. No load-failure callback is overridden, so
     * a failed rewarded load leaves mRewardedAd unchanged.
     */
    public void initRewardAd(Context context) {
        RewardedAd.load(context, GlobalAppConfig.admobRewardId,
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        super.onAdLoaded(rewardedAd);
                        mRewardedAd = rewardedAd;
                        // The callback belongs to this particular ad, and it keeps the context
                        // passed to initRewardAd for scoring and for reloading.
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                mRewardedAd = null;
                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                SharePreferencesUtil.addScore(context, GlobalConfigConst.CLICK_AD_ADD_SCORE, true);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                mRewardedAd = null;
                                initRewardAd(context);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                SharePreferencesUtil.addScore(context, GlobalConfigConst.VIEW_AD_ADD_SCORE, true);
                            }
                        });
                    }
                });

    }

    /**
     * Works the same way as initRewardAd, but for an interstitial ad, and it also handles a failed
     * load.
     */
    public void initInterstitialAd(Context context) {
        InterstitialAd.load(context, GlobalAppConfig.interstitialId,
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                SharePreferencesUtil.addScore(context, GlobalConfigConst.VIEW_AD_ADD_SCORE, true);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                mInterstitialAd = null;
                                initInterstitialAd(context);
                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                SharePreferencesUtil.addScore(context, GlobalConfigConst.CLICK_AD_ADD_SCORE, true);
                            }
                        });
                    }

                    // A failed load clears the field and does not retry; only a dismissal starts
                    // another load.
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        mInterstitialAd = null;
                        SharePreferencesUtil.addScore(context, GlobalConfigConst.CLICK_AD_ADD_SCORE, true);
                    }
                });
    }

}
