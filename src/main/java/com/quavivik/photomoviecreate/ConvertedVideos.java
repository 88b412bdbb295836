/*
 * Builds a plain list of the .mp4 file names found in the folder setting. It is read once in
 * onCreate, so movies made later appear only when the screen is created again.
 */
package com.quavivik.photomoviecreate;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mahfuz.sqldb.PMSharedPrefUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the names of the movies (.mp4) in the folder that GalaryEditPage renders into.
 */
public class ConvertedVideos extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> names=new ArrayList<>();
        String[] files=new File(PMSharedPrefUtil.getSetting(this,"folder",PMSharedPrefUtil.DEFAULT_PATH)).list();
        // File.list gives null when the folder is missing or unreadable; the list then stays empty
        // instead of failing.
        if(files!=null){
            for(String name:files){
                // The ending is matched case-sensitively, so a name ending in ".MP4" is left out.
                if(name.endsWith(".mp4")){
                    names.add(name);
                }
            }
        }
        ListView list=new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,names));
        setContentView(list);
    }
}
