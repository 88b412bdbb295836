package com.app.screencapture;

import com.app.utils.ItemHolder;

/** One picture of a movie: its file, where it starts, how many seconds it stays, and its caption. */
public class ImageProperty {
    public String path;
    public int start;
    public int seconds;
    public ItemHolder item;

    public ImageProperty(String path,int start,int seconds,ItemHolder item){
        this.path=path;
        this.start=start;
        this.seconds=seconds;
        this.item=item;
    }
}
