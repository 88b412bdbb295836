package com.quavivik.photomoviecreate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.utils.Constants;
import com.app.utils.CustomMideaPlayer;
import com.app.utils.ItemHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GalaryEditPageTest {
    @Rule public TemporaryFolder tmp=new TemporaryFolder();

    /** Opens the screen on a folder of n pictures; the movies go to tmp/movies. */
    GalaryEditPage open(int n) throws Exception {
        File folder=tmp.newFolder();
        for(int i=0;i<n;i++){
            Bitmap picture=Bitmap.createBitmap(64,48,Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.BLUE+i*40);
            FileOutputStream out=new FileOutputStream(new File(folder,i+".png"));
            picture.compress(Bitmap.CompressFormat.PNG,100,out);
            out.close();
        }
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("folder",tmp.getRoot()+"/movies").commit();
        GalaryEditPage page=ShowScreen.start(folder);
        idle();
        return page;
    }

    static void idle(){
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view){
        view.performClick();
        idle();
    }

    static void click(Activity page,int id){
        click(page.findViewById(id));
    }

    /** A real audio file of that length, which Robolectric's MediaPlayer is told. */
    File audio(String name,int seconds) throws Exception {
        File file=new File(tmp.getRoot(),name);
        assertEquals(0,new ProcessBuilder("ffmpeg","-v","error","-f","lavfi","-i","sine=duration="+seconds,file.getPath()).start().waitFor());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),new ShadowMediaPlayer.MediaInfo(seconds*1000,0));
        return file;
    }

    /** Taps adMusic, Choose, and answers the audio pick with file. */
    static void pickMusic(GalaryEditPage page,File file){
        click(page,R.id.adMusic);
        AlertDialog chooser=ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Background Misic",shadowOf(chooser).getTitle());
        assertTrue(chooser.isShowing());
        click(chooser.getButton(AlertDialog.BUTTON_NEUTRAL));
        Intent pick=shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK,pick.getAction());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,pick.getData());
        shadowOf(page).receiveResult(pick,Activity.RESULT_OK,new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    static int icon(ImageView view){
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    // Job 1 and 2: open, back.

    @Test
    public void opensWithTheSelectedPicturesAndBanner() throws Exception {
        GalaryEditPage page=open(3);
        assertEquals("Edit Moments",((TextView) page.findViewById(R.id.titletext)).getText().toString());
        assertEquals(3,((RecyclerView) page.findViewById(R.id.menu_recycler_view)).getChildCount());
        assertEquals(View.VISIBLE,page.findViewById(R.id.layout_adview).getVisibility());
    }

    @Test
    public void offlineWithNothingSelectedSaysSorryAndHidesBanner() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GalaryEditPage page=open(0);
        assertEquals(page.getString(R.string.sorry),ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE,page.findViewById(R.id.layout_adview).getVisibility());
    }

    @Test
    public void backArrowAndPhotosLeave() throws Exception {
        GalaryEditPage page=open(1);
        ViewGroup toolbar=page.findViewById(R.id.toolbar);
        for(int i=0;i<toolbar.getChildCount();i++){
            if(toolbar.getChildAt(i) instanceof ImageView){
                click(toolbar.getChildAt(i));
            }
        }
        assertTrue(page.isFinishing());
        page=open(1);
        click(page,R.id.adPhoto);
        assertTrue(page.isFinishing());
    }

    // Job 3 and 4: music.

    @Test
    public void pickedMusicPlaysSeeksPausesAndTheNextTapRemovesIt() throws Exception {
        GalaryEditPage page=open(1);
        pickMusic(page,audio("a_long_name_of_twenty_five.mp3",60));
        assertEquals(View.VISIBLE,page.findViewById(R.id.musicLayout).getVisibility());
        assertEquals("a_long_name_of_twent",((TextView) page.findViewById(R.id.title_)).getText().toString());
        assertEquals(R.drawable.remove_music,icon(page.adMusic_));
        assertTrue(CustomMideaPlayer.getInstance().getMedia().isPlaying());
        SeekBar seekbar=page.findViewById(R.id.seekbar);
        shadowOf(seekbar).getOnSeekBarChangeListener().onProgressChanged(seekbar,20000,true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(22,CustomMideaPlayer.getInstance().getMedia().getCurrentPosition()/1000);
        assertEquals(22,seekbar.getProgress()/1000);
        click(page,R.id.play_pause);
        assertFalse(CustomMideaPlayer.getInstance().getMedia().isPlaying());
        click(page,R.id.play_pause);
        assertTrue(CustomMideaPlayer.getInstance().getMedia().isPlaying());
        click(page,R.id.adMusic);
        assertNull(CustomMideaPlayer.getInstance());
        assertEquals(View.INVISIBLE,page.findViewById(R.id.musicLayout).getVisibility());
        assertEquals(R.drawable.add_music_,icon(page.adMusic_));
    }

    @Test
    public void cancelOrAMissingFileLeavesNoMusicAndTheNextTapAsksAgain() throws Exception {
        GalaryEditPage page=open(1);
        click(page,R.id.adMusic);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        pickMusic(page,new File(tmp.getRoot(),"gone.mp3"));
        assertNull(CustomMideaPlayer.getInstance());
        assertEquals(View.INVISIBLE,page.findViewById(R.id.musicLayout).getVisibility());
        click(page,R.id.adMusic);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
