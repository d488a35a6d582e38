// Stand-in for com.youth.banner.listener.OnBannerListener (banner 1.4).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
