package com.app.utils;

import android.graphics.Color;

/**
 * One selected picture and its caption. The caption starts as the editor's reset leaves it.
 */
public class ItemHolder {
    /** The picture's file path. */
    public String thumb;
    /** The folder the picture was picked from, the key of Constants.mapFolderCount. */
    public String path;
    /** Seconds the picture stays in the movie. */
    public int frm=1;
    public String textData="";
    public int textSize=16;
    public int textColor=Color.RED;
    /** Asset path of the caption's font, for example "fonts/a.ttf"; none gives the default. */
    public String textFont;
    /** 0 left, 1 centre, 2 right. */
    public int textGravity=1;
}
