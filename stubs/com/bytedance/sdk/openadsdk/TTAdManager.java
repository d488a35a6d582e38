// Stand-in for com.bytedance.sdk.openadsdk.TTAdManager (Pangle ad SDK).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
