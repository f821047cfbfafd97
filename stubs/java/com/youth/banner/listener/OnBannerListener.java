// Stand-in for com.youth.banner.listener.OnBannerListener (Banner 1.4 library, not served here):
// a click on a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
