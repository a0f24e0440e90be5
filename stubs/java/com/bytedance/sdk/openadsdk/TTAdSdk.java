package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK (not served here; no ad is fetched or shown): init marks it
 * initialised, and a rewarded-video load answers on the main thread with an ad for the code id,
 * or with an error before init.
 */
public final class TTAdSdk {
    private static boolean initSuccess;

    private TTAdSdk() {
    }

    /**
     * Ignores context, always succeeds; the real init also needs a config.
     */
    public static void init(Context context) {
        initSuccess = true;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void loadRewardVideoAd(String codeId, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initSuccess) {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(codeId));
            } else {
                listener.onError(-1, "SDK未初始化");
            }
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
