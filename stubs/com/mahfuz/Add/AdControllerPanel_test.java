/*
 * Stand-in for the ad service, which is not rebuilt here: it never has an ad, so the banner slot
 * stays empty and each show reports at once that no ad was shown.
 */
package com.mahfuz.Add;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdControllerPanel_test {
    public AdControllerPanel_test(Activity activity) {}

    public void LoadRewardVideo(Activity activity) {}

    public void LoadBanner(Activity activity, LinearLayout layout) {}

    public void showRewardVideoAds(AdCloseListener listener) {
        listener.onAdClosed(false);
    }

    public void showOnAdLoad(AdClickListener.CustomAdListener listener) {
        listener.onAdClosed();
    }
}
