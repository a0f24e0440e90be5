package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's rewarded video (not served here): showing it reports the ad shown,
 * the reward result and the ad closed, at once. The reward is not verified unless a test's own
 * call to setRewardVerifiedForTest says so.
 */
public class TTRewardVideoAd {
    private static boolean rewardVerified;
    private final String codeId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public static void setRewardVerifiedForTest(boolean verified) {
        rewardVerified = verified;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Calls back at once, where the real ad first plays full screen.
     */
    public void showRewardVideoAd(Activity activity) {
        if (listener == null) {
            return;
        }
        listener.onAdShow();
        listener.onRewardVerify(rewardVerified, "VIP " + codeId);
        listener.onAdClose();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onRewardVerify(boolean rewardVerify, String rewardName);

        void onAdClose();
    }
}
