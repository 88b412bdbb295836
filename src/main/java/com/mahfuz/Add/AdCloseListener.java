package com.mahfuz.Add;

/** Told when a reward video is over; todo is true when one was shown. */
public interface AdCloseListener {
    void onAdClosed(boolean todo);
}
