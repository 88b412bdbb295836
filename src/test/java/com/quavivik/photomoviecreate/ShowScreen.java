package com.quavivik.photomoviecreate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.utils.Constants;
import com.app.utils.ItemHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The start: does the host's part for GalaryEditPage, with Robolectric as Android. It selects the
 * pictures of a folder, as the picking screen would, starts the screen, saves what it shows to
 * target/screen.png and prints that path and the number of pictures in the grid.
 * mvn -q test -Dtest=ShowScreen -Dpictures=FOLDER
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {
    /** Puts one ItemHolder per JPEG or PNG of folder, in name order, into the selection and starts the screen. */
    static GalaryEditPage start(File folder) {
        Constants.selectedData.clear();
        Constants.mapFolderCount.clear();
        String[] names=folder.list();
        Arrays.sort(names);
        for(String name:names){
            if(name.toLowerCase().matches(".*\\.(jpe?g|png)")){
                ItemHolder item=new ItemHolder();
                item.thumb=new File(folder,name).getAbsolutePath();
                item.path=folder.getAbsolutePath();
                Constants.selectedData.add(item);
            }
        }
        Constants.mapFolderCount.put(folder.getAbsolutePath(),Constants.selectedData.size());
        return Robolectric.buildActivity(GalaryEditPage.class).setup().get();
    }

    @Test
    public void show() throws Exception {
        GalaryEditPage page=start(new File(System.getProperty("pictures")));
        View screen=page.getWindow().getDecorView();
        Bitmap shot=Bitmap.createBitmap(screen.getWidth(),screen.getHeight(),Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png=new File("target/screen.png").getAbsoluteFile();
        FileOutputStream out=new FileOutputStream(png);
        shot.compress(Bitmap.CompressFormat.PNG,100,out);
        out.close();
        System.out.println(png+"\n"+((RecyclerView) page.findViewById(R.id.menu_recycler_view)).getChildCount()+" pictures in the grid");
    }
}
