package com.mahfuz.sqldb;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

/** The app's settings. */
public class PMSharedPrefUtil {
    /** Where movies go when no "folder" is set. */
    public static final String DEFAULT_PATH=Environment.getExternalStorageDirectory().getAbsolutePath()+"/PhotoMovie";

    public static String getSetting(Context context,String key,String defaultValue){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key,defaultValue);
    }
}
