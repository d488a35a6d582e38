// Stand-in for com.bytedance.sdk.openadsdk.TTAdSdk (Pangle ad SDK): a local ad service that always has a reward video.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * loadRewardVideoAd answers on the main looper with onRewardVideoAdLoad(ad) then onRewardVideoCached().
 * showRewardVideoAd plays nothing: on the main looper it reports a watched video to the ad's listener:
 * onAdShow, onVideoComplete, onRewardVerify(true, slot reward amount, slot reward name), onAdClose.
 */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative() {
                @Override
                public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRewardVideoAdLoad(new RewardVideoAd(adSlot));
                            listener.onRewardVideoCached();
                        }
                    });
                }
            };
        }
    };

    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig config) {
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class RewardVideoAd implements TTRewardVideoAd {
        private final AdSlot slot;
        private RewardAdInteractionListener listener;

        RewardVideoAd(AdSlot slot) {
            this.slot = slot;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            final RewardAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    l.onAdShow();
                    l.onVideoComplete();
                    l.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName());
                    l.onAdClose();
                }
            });
        }
    }
}
