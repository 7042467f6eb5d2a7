// Stand-in for Google Mobile Ads' RewardedAd: load delivers a placeholder ad through onAdLoaded
// (posted on the main looper) carrying the default reward of DEFAULT_REWARD_AMOUNT DEFAULT_REWARD_TYPE
// (1 "reward"); show runs the callbacks in order: showed, the reward listener with that RewardItem,
// dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    public static final int DEFAULT_REWARD_AMOUNT = 1;
    public static final String DEFAULT_REWARD_TYPE = "reward";

    private final String adUnitId;
    private final RewardItem rewardItem;
    private FullScreenContentCallback fullScreenContentCallback;

    private RewardedAd(String adUnitId, RewardItem rewardItem) {
        this.adUnitId = adUnitId;
        this.rewardItem = rewardItem;
    }

    /**
     * Always loads here, unlike the real ad.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        RewardedAd ad = new RewardedAd(adUnitId, new RewardItem(DEFAULT_REWARD_AMOUNT, DEFAULT_REWARD_TYPE));
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(ad));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public RewardItem getRewardItem() {
        return rewardItem;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
        }
        // Rewards at once here; the real ad waits for the user.
        listener.onUserEarnedReward(rewardItem);
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }
}
