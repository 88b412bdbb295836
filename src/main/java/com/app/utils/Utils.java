package com.app.utils;

import java.io.File;
import java.util.Locale;

public class Utils {
    /** Seconds as "hh:mm:ss", for example 3725 gives "01:02:05". */
    public static String convertTime(int seconds){
        return String.format(Locale.US,"%02d:%02d:%02d",seconds/3600,seconds/60%60,seconds%60);
    }

    /** The last part of a path. */
    public static String getFileName(String path){
        return new File(path).getName();
    }
}
