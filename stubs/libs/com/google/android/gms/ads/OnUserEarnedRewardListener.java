// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener: told when the user earns a rewarded ad's reward.
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem rewardItem);
}
