package com.mahfuz.Add;

public interface AdClickListener {
    /** Told when an interstitial ad is closed, or none was shown. */
    interface CustomAdListener {
        void onAdClosed();
    }
}
