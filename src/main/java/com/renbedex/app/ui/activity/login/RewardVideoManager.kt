package com.renbedex.app.ui.activity.login

import android.app.Activity
import android.app.Dialog
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * Loads and shows one rewarded video through the ad SDK and hands its reward result to the
 * listener. The loading dialog closes when the ad shows or fails to load.
 */
class RewardVideoManager private constructor() {
    /**
     * The manager is a singleton, so a later setRewardListener replaces the earlier listener for
     * every screen.
     */
    private var rewardListener: ((verify: Boolean, rewardName: String) -> Unit)? = null
    private var activity: Activity? = null
    private var rewardAd: TTRewardVideoAd? = null

    fun setRewardListener(listener: (verify: Boolean, rewardName: String) -> Unit) {
        rewardListener = listener
    }

    /**
     * Each call starts a new load. The dialog, if given, is dismissed on a load error or when the
     * ad shows, never on close.
     */
    fun init(activity: Activity, codeId: String, loadingDialog: Dialog?) {
        this.activity = activity
        TTAdSdk.loadRewardVideoAd(codeId, object : TTAdSdk.RewardVideoAdListener {
            override fun onError(code: Int, message: String) {
                loadingDialog?.dismiss()
                println("激励视频加载失败：$code $message")
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                rewardAd = ad
                ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                        loadingDialog?.dismiss()
                    }

                    override fun onRewardVerify(rewardVerify: Boolean, rewardName: String) {
                        rewardListener?.invoke(rewardVerify, rewardName)
                    }

                    // The ad is dropped once the user closes it. destroy clears it as well.
                    override fun onAdClose() {
                        rewardAd = null
                    }
                })
                // The activity is dropped by destroy(); an ad that loads after that is not shown.
                this@RewardVideoManager.activity?.let { ad.showRewardVideoAd(it) }
            }
        })
    }

    fun destroy() {
        rewardAd = null
        activity = null
    }

    companion object {
        /**
         * One instance per process, so the listener and activity it holds outlive a single screen
         * until destroy.
         */
        private val instance = RewardVideoManager()

        @JvmStatic
        fun get(): RewardVideoManager = instance
    }
}
