// Stand-in for Google Mobile Ads' RewardedAdLoadCallback: load result; a no-op until overridden.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {

    public void onAdLoaded(RewardedAd rewardedAd) {
    }
}
