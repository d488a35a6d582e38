/*
 * Wraps the TTAdSdk reward-video flow in a process-wide singleton. init must run first, because
 * getAdManager throws until the SDK is initialized, and loadRewardVideo uses it to create the
 * shared TTAdNative. Load results reach RewardVideoLoadListener. It stores the ad for
 * getRewardVideoAd and attaches listeners that log playback and download events, broadcast reward
 * verification and request the next ad when a video completes.
 */
package com.torleren.ferrari.util

import android.content.Context
import android.content.Intent
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.App
import com.torleren.ferrari.log.Logger

object AdManager {
    private var initialized = false
    private var adNative: TTAdNative? = null
    /**
     * Null until a load succeeds. Each later successful load replaces it, even with a null ad if
     * the SDK passes one.
     */
    private var rewardVideoAd: TTRewardVideoAd? = null

    /**
     * Builds the SDK configuration with the app name from resources and starts the SDK; init calls
     * this only while initialized is false.
     */
    private fun initSdk(context: Context) {
        TTAdSdk.init(
                context,
                TTAdConfig.Builder()
                        .appId("YOUR_APP_ID")
                        .useTextureView(false)
                        .appName(context.getString(R.string.app_name))
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .allowShowPageWhenScreenLock(false)
                        .debug(true)
                        .directDownloadNetworkType(4, 5)
                        .supportMultiProcess(false)
                        .build())
        initialized = true
    }

    /**
     * Creates the TTAdNative on the first call and reuses it for later loads.
     */
    fun loadRewardVideo() {
        if (adNative == null) {
            adNative = getAdManager().createAdNative(App.appContext)
        }

        // Each request uses a fixed code id, a reward amount of 70 under a fixed reward name, a
        // fixed user id and a fixed media extra string.
        val adSlot = AdSlot.Builder()
                .setCodeId("YOUR_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setRewardName("金币")
                .setRewardAmount(70)
                .setUserID("user123")
                .setOrientation(1)
                .setMediaExtra("media_extra")
                .build()

        // Loading is asynchronous; the result arrives later in RewardVideoLoadListener, not as a
        // return value.
        adNative?.loadRewardVideoAd(adSlot, RewardVideoLoadListener())
    }

    fun getRewardVideoAd(): TTRewardVideoAd? = rewardVideoAd

    /**
     * Calls after the first do nothing once initialized is true.
     */
    fun init(context: Context) {
        if (!initialized) {
            initSdk(context)
        }
    }

    /**
     * Throws RuntimeException before init, so loadRewardVideo fails at this point if init was
     * never called.
     */
    fun getAdManager(): TTAdManager {
        if (!initialized) {
            throw RuntimeException("TTAdSdk has not init!")
        }
        return TTAdSdk.getAdManager()
    }

    /**
     * Logs each playback event and broadcasts the reward verification result; open so that
     * ReloadingRewardListener can add behaviour.
     */
    open class RewardAdListener : TTRewardVideoAd.RewardAdInteractionListener {
        override fun onAdVideoBarClick() {
            Logger.debug("TTAd", "rewardVideoAd download bar click")
        }

        override fun onAdShow() {
            Logger.debug("TTAd", "rewardVideoAd show")
        }

        override fun onAdClose() {
            Logger.debug("TTAd", "rewardVideoAd close")
        }

        override fun onSkippedVideo() {
        }

        override fun onVideoComplete() {
            Logger.debug("TTAd", "rewardVideoAd complete")
        }

        override fun onVideoError() {
        }

        override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?) {
            Logger.debug("TTAd", "rewardVideoAd verify: $rewardVerify, rewardAmount: $rewardAmount, rewardName: $rewardName")
            // Receivers get the result through the reward_verify_action broadcast, with
            // reward_verify, reward_amount and reward_name extras.
            val intent = Intent("reward_verify_action").apply {
                putExtra("reward_verify", rewardVerify)
                putExtra("reward_amount", rewardAmount)
                putExtra("reward_name", rewardName)
            }
            App.appContext.sendBroadcast(intent)
        }
    }

    /**
     * Only logs the download progress and state of apps promoted by the ad; it takes no other
     * action.
     */
    class AppDownloadListener : TTAppDownloadListener {
        override fun onIdle() {
            Logger.debug("TTAd", "download idle")
        }

        override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            Logger.debug("TTAd", "download active==totalBytes:" + totalBytes
                    + ", currBytes:" + currBytes + ", fileName:" + fileName + ", appName:" + appName)
        }

        override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            Logger.debug("TTAd", "download paused==totalBytes:" + totalBytes
                    + ", currBytes:" + currBytes + ", fileName:" + fileName + ", appName:" + appName)
        }

        override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            Logger.debug("TTAd", "download failed==totalBytes:" + totalBytes
                    + ", currBytes:" + currBytes + ", fileName:" + fileName + ", appName:" + appName)
        }

        override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
            Logger.debug("TTAd", "download finished==totalBytes:$totalBytes, fileName:$fileName, appName:$appName")
        }

        override fun onInstalled(fileName: String?, appName: String?) {
            Logger.debug("TTAd", "download installed==fileName:$fileName, appName:$appName")
        }
    }

    class RewardVideoLoadListener : TTAdNative.RewardVideoAdListener {
        /**
         * Failures are only logged; rewardVideoAd keeps its previous value and no new load is
         * requested.
         */
        override fun onError(code: Int, message: String?) {
            Logger.debug("TTAd", "rewardVideoAd video error! code: $code, message: $message")
        }

        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
            Logger.debug("TTAd", "rewardVideoAd video loaded")
            rewardVideoAd = ad

            // The reloading listener makes each completed video trigger another load, so a fresh
            // ad becomes available.
            rewardVideoAd?.setRewardAdInteractionListener(ReloadingRewardListener())

            rewardVideoAd?.setDownloadListener(AppDownloadListener())
        }

        override fun onRewardVideoCached() {
            Logger.debug("TTAd", "rewardVideoAd video cached")
        }

        // Preloads the next reward video once the current one has finished.
        class ReloadingRewardListener : RewardAdListener() {
            override fun onVideoComplete() {
                super.onVideoComplete()
                // Calls the outer loadRewardVideo, which reuses the shared TTAdNative and replaces
                // rewardVideoAd when the new ad loads.
                loadRewardVideo()
            }
        }
    }
}
