package com.mahfuz.ffmpegRander;

/** Told how a movie render goes; OnError and OnComplete come on the UI thread. */
public interface onImageRenderingNotify {
    void OnStart();
    void OnError(String error);
    void OnComplete(String path);
}
