package com.mahfuz.Add;

/** Told when a reward video is over, and whether one was shown. */
public interface AdCloseListener {
    void onAdClosed(boolean shown);
}
