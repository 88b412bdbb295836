package com.app.utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the picture picker hands to the edit screen.
 */
public class Constants {
    public static ArrayList<ItemHolder> selectedData=new ArrayList<>();
    /** Number of selected pictures per folder. */
    public static HashMap<String,Integer> mapFolderCount=new HashMap<>();
}
