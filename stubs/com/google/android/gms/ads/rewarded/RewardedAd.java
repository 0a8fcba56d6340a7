// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd (Google Mobile Ads SDK): a blank rewarded ad
// (StubAds); the reward (1 "coins") is earned when the ad plays to its end.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StubAds;

public class RewardedAd {
    private final boolean[] shown = {false};
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        StubAds.load("rewarded", () -> callback.onAdLoaded(new RewardedAd()), callback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        StubAds.show(activity, shown, () -> callback, () -> listener.onUserEarnedReward(new RewardItem() {
            @Override
            public int getAmount() {
                // Fixed reward; in the SDK the amount and type come from the ad unit's reward
                // settings.
                return 1;
            }

            @Override
            public String getType() {
                return "coins";
            }
        }));
    }
}
