/*
 * Drives the movie edit screen under Robolectric by tapping real views and dialogs, then checks
 * the shared selection in Constants, the music player singleton and the rendered file. Helpers
 * open the screen on freshly written PNGs and run queued main-looper work after each tap. They
 * also return music picks as activity results and poll the background render until it starts an
 * activity or shows an error. Some tests run the ffmpeg and ffprobe command-line tools, which must
 * be on the path.
 */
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
    /**
     * Each test gets a fresh root holding the pictures, the audio files and the movie folder.
     */
    @Rule public TemporaryFolder tmp=new TemporaryFolder();

    /** Opens the screen on a folder of n pictures; the movies go to tmp/movies. */
    GalaryEditPage open(int n) throws Exception {
        File folder=tmp.newFolder();
        for(int i=0;i<n;i++){
            Bitmap picture=Bitmap.createBitmap(64,48,Bitmap.Config.ARGB_8888);
            // Each index gets a different solid colour, so every picture is a distinct file.
            picture.eraseColor(Color.BLUE+i*40);
            FileOutputStream out=new FileOutputStream(new File(folder,i+".png"));
            picture.compress(Bitmap.CompressFormat.PNG,100,out);
            out.close();
        }
        // Writes the folder setting before the screen opens, so renders and the movie list use
        // tmp/movies instead of external storage; commit writes it at once.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("folder",tmp.getRoot()+"/movies").commit();
        GalaryEditPage page=ShowScreen.start(folder);
        // Runs what the screen posted to the main looper while starting, so assertions see it set
        // up.
        idle();
        return page;
    }

    static void idle(){
        // Runs every main-looper task due now without moving the clock; delayed ones, like the
        // player's 500 ms seek bar refresh, need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view){
        // performClick calls the listener directly with no touch events, and idle then runs what
        // that listener posted.
        view.performClick();
        idle();
    }

    static void click(Activity page,int id){
        click(page.findViewById(id));
    }

    /** A real audio file of that length, which Robolectric's MediaPlayer is told. */
    File audio(String name,int seconds) throws Exception {
        File file=new File(tmp.getRoot(),name);
        // Makes a sine tone of the given length with ffmpeg's lavfi source; any non-zero exit
        // fails the test.
        assertEquals(0,new ProcessBuilder("ffmpeg","-v","error","-f","lavfi","-i","sine=duration="+seconds,file.getPath()).start().waitFor());
        // Robolectric's MediaPlayer does not decode files, so the path is registered with its
        // length in milliseconds (60 s gives 60000) and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),new ShadowMediaPlayer.MediaInfo(seconds*1000,0));
        return file;
    }

    /** Taps adMusic, Choose, and answers the audio pick with file. */
    static void pickMusic(GalaryEditPage page,File file){
        click(page,R.id.adMusic);
        AlertDialog chooser=ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Background Misic",shadowOf(chooser).getTitle());
        assertTrue(chooser.isShowing());
        // The neutral button is the Choose action; it must start a pick of external audio.
        click(chooser.getButton(AlertDialog.BUTTON_NEUTRAL));
        Intent pick=shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK,pick.getAction());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,pick.getData());
        // Delivers the pick to the screen as if the picker had returned a Uri for file, whose path
        // the shadow player knows.
        shadowOf(page).receiveResult(pick,Activity.RESULT_OK,new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    static int icon(ImageView view){
        // Robolectric records the resource a drawable was made from, so icons are compared by id
        // instead of pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    // Opening and back.

    @Test
    public void opensWithTheSelectedPicturesAndBanner() throws Exception {
        GalaryEditPage page=open(3);
        assertEquals("Edit Moments",((TextView) page.findViewById(R.id.titletext)).getText().toString());
        // getChildCount counts cells laid out, not adapter items.
        assertEquals(3,((RecyclerView) page.findViewById(R.id.menu_recycler_view)).getChildCount());
        assertEquals(View.VISIBLE,page.findViewById(R.id.layout_adview).getVisibility());
    }

    @Test
    public void offlineWithNothingSelectedSaysSorryAndHidesBanner() throws Exception {
        // With no active network, NetInfo.isOnline gives false.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GalaryEditPage page=open(0);
        assertEquals(page.getString(R.string.sorry),ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE,page.findViewById(R.id.layout_adview).getVisibility());
    }

    @Test
    public void backArrowAndPhotosLeave() throws Exception {
        GalaryEditPage page=open(1);
        ViewGroup toolbar=page.findViewById(R.id.toolbar);
        // The back arrow is found by type, so every ImageView child of the toolbar is clicked.
        for(int i=0;i<toolbar.getChildCount();i++){
            if(toolbar.getChildAt(i) instanceof ImageView){
                click(toolbar.getChildAt(i));
            }
        }
        assertTrue(page.isFinishing());
        // The finished screen is not reused; a fresh one is opened for the second way out.
        page=open(1);
        click(page,R.id.adPhoto);
        assertTrue(page.isFinishing());
    }

    // Music.

    @Test
    public void pickedMusicPlaysSeeksPausesAndTheNextTapRemovesIt() throws Exception {
        GalaryEditPage page=open(1);
        pickMusic(page,audio("a_long_name_of_twenty_five.mp3",60));
        assertEquals(View.VISIBLE,page.findViewById(R.id.musicLayout).getVisibility());
        // The title is the file name cut to 20 characters: "a_long_name_of_twenty_five.mp3"
        // becomes "a_long_name_of_twent".
        assertEquals("a_long_name_of_twent",((TextView) page.findViewById(R.id.title_)).getText().toString());
        assertEquals(R.drawable.remove_music,icon(page.adMusic_));
        assertTrue(CustomMideaPlayer.getInstance().getMedia().isPlaying());
        SeekBar seekbar=page.findViewById(R.id.seekbar);
        // Calls the listener as a user drag would, fromUser true, so the player seeks to 20000 ms.
        shadowOf(seekbar).getOnSeekBarChangeListener().onProgressChanged(seekbar,20000,true);
        // Two seconds of clock move playback to about 22 s and let the 500 ms refresh copy it into
        // the seek bar; dividing by 1000 absorbs the part second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(22,CustomMideaPlayer.getInstance().getMedia().getCurrentPosition()/1000);
        assertEquals(22,seekbar.getProgress()/1000);
        click(page,R.id.play_pause);
        assertFalse(CustomMideaPlayer.getInstance().getMedia().isPlaying());
        click(page,R.id.play_pause);
        assertTrue(CustomMideaPlayer.getInstance().getMedia().isPlaying());
        // With music loaded, adMusic removes it instead of opening the chooser, and the singleton
        // must be cleared.
        click(page,R.id.adMusic);
        assertNull(CustomMideaPlayer.getInstance());
        assertEquals(View.INVISIBLE,page.findViewById(R.id.musicLayout).getVisibility());
        assertEquals(R.drawable.add_music_,icon(page.adMusic_));
    }

    @Test
    public void cancelOrAMissingFileLeavesNoMusicAndTheNextTapAsksAgain() throws Exception {
        GalaryEditPage page=open(1);
        click(page,R.id.adMusic);
        // The positive button must close the chooser without picking anything.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // gone.mp3 is neither created nor registered with the shadow player, so the player must
        // fail to start and stay null.
        pickMusic(page,new File(tmp.getRoot(),"gone.mp3"));
        assertNull(CustomMideaPlayer.getInstance());
        assertEquals(View.INVISIBLE,page.findViewById(R.id.musicLayout).getVisibility());
        click(page,R.id.adMusic);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    // Caption editor and delete.

    /** Taps picture i of the grid and gives its editor. */
    static Dialog edit(GalaryEditPage page,int i){
        // Tapping a grid cell must open that picture's caption editor as the latest dialog.
        click(((RecyclerView) page.findViewById(R.id.menu_recycler_view)).getChildAt(i));
        return ShadowDialog.getLatestDialog();
    }

    static void write(Dialog editor,String text){
        click(editor.findViewById(R.id.text_text));
        AlertDialog title=ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Write Title",shadowOf(title).getTitle());
        ((EditText) shadowOf(title).getView()).setText(text);
        // OK stores the text in the editor; the editor's done or cancel then decides whether the
        // item keeps it.
        click(title.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    static ListView list(){
        // Size and font both open a list dialog with this id, so the newest dialog holds the list
        // just opened.
        return ShadowDialog.getLatestDialog().findViewById(R.id.listView_gallery_list);
    }

    @Test
    public void doneKeepsTheTitleAndCancelDoesNot() throws Exception {
        GalaryEditPage page=open(2);
        Dialog editor=edit(page,1);
        write(editor,"Hello");
        click(editor.findViewById(R.id.edit_done));
        editor=edit(page,1);
        write(editor,"Bye");
        click(editor.findViewById(R.id.edit_Cancel));
        assertEquals("Hello",Constants.selectedData.get(1).textData);
        assertEquals("",Constants.selectedData.get(0).textData);
    }

    @Test
    public void sizeFontColourAlignmentAndReset() throws Exception {
        GalaryEditPage page=open(2);
        ItemHolder item=Constants.selectedData.get(1);
        Dialog editor=edit(page,1);
        click(editor.findViewById(R.id.text_size));
        // Position 4 of the size list is expected to give 18.
        list().performItemClick(null,4,4);
        click(editor.findViewById(R.id.text_font));
        // Two fonts are offered; position 1 must be the DejaVu serif asset.
        assertEquals(2,list().getCount());
        list().performItemClick(null,1,1);
        click(editor.findViewById(R.id.text_color));
        Dialog picker=ShadowDialog.getLatestDialog();
        // The dialog's content holds the swatch row, and child 5 is Color.BLUE.
        click(((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(5));
        assertEquals(18,item.textSize);
        assertEquals("fonts/DejaVuSerif.ttf",item.textFont);
        assertEquals(Color.BLUE,item.textColor);
        assertFalse(picker.isShowing());
        ImageView align=editor.findViewById(R.id.text_align);
        int[] icons={R.drawable.align_left,R.drawable.align_center,R.drawable.align_right};
        // Each tap steps gravity through 0, 1, 2 and wraps, so from the default 1 the taps give 2,
        // 0, 1, 2, each with its left, centre or right icon.
        for(int gravity:new int[]{2,0,1,2}){
            click(align);
            assertEquals(gravity,item.textGravity);
            assertEquals(icons[gravity],icon(align));
        }
        // Reset must restore ItemHolder's defaults on the edited item only, hence the check on
        // item 0 below.
        click(editor.findViewById(R.id.text_delete));
        assertEquals("",item.textData);
        assertEquals(16,item.textSize);
        assertEquals(Color.RED,item.textColor);
        assertEquals(1,item.textGravity);
        assertEquals(16,Constants.selectedData.get(0).textSize);
    }

    @Test
    public void deleteRemovesThePictureAndLowersItsFolderCount() throws Exception {
        GalaryEditPage page=open(2);
        ItemHolder first=Constants.selectedData.get(0);
        click(edit(page,1).findViewById(R.id.img_delete));
        // Delete asks first; the positive button confirms it.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(1,Constants.selectedData.size());
        assertSame(first,Constants.selectedData.get(0));
        // Both pictures come from one folder, so its count must drop to 1 after one is removed.
        assertEquals(1,(int) Constants.mapFolderCount.get(first.path));
        assertEquals(1,((RecyclerView) page.findViewById(R.id.menu_recycler_view)).getChildCount());
    }

    // Settings and the movie.

    @Test
    public void theThirdLengthGivesEveryPictureThreeSeconds() throws Exception {
        GalaryEditPage page=open(2);
        click(page,R.id.settings);
        Dialog settings=ShadowDialog.getLatestDialog();
        ((Spinner) settings.findViewById(R.id.spinner_length)).setSelection(2);
        // The spinner reports its selection through the looper, so idle runs before the checks.
        idle();
        // Length position 2 must give 3 seconds to every selected picture, not only one.
        assertEquals(3,Constants.selectedData.get(0).frm);
        assertEquals(3,Constants.selectedData.get(1).frm);
        click(settings.findViewById(R.id.close));
        assertFalse(settings.isShowing());
    }

    @Test
    public void convertRefusesATakenNameAnEmptyNameAndNoSelection() throws Exception {
        GalaryEditPage page=open(1);
        new File(tmp.getRoot(),"movies").mkdir();
        // An empty file with the name plus .mp4 in the movie folder is enough for the name to
        // count as taken.
        new File(tmp.getRoot(),"movies/taken.mp4").createNewFile();
        page.fileName.setText("taken");
        click(page,R.id.convert);
        assertEquals("Already exist",page.fileName.getError().toString());
        // A name of a single space must count as empty, so the check has to see it trimmed.
        page.fileName.setText(" ");
        click(page,R.id.convert);
        assertEquals("Insert a file name",page.fileName.getError().toString());
        // Clearing the shared list empties the selection without going through the grid.
        Constants.selectedData.clear();
        click(page,R.id.convert);
        assertEquals("Please Select At Least One Item",ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void musicShorterThanThePicturesFromWhereItStandsIsRefused() throws Exception {
        GalaryEditPage page=open(2);
        pickMusic(page,audio("short.mp3",3));
        SeekBar seekbar=page.findViewById(R.id.seekbar);
        // Seeks the 3 s track to 2 s: one second remains, but two pictures of 1 s each need two,
        // so convert must refuse.
        shadowOf(seekbar).getOnSeekBarChangeListener().onProgressChanged(seekbar,2000,true);
        idle();
        click(page,R.id.convert);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Selected Music duration is less"));
    }

    /** Taps convert and waits for the render: the activity it starts, or null when it shows an error. */
    static Intent convert(GalaryEditPage page) throws Exception {
        click(page,R.id.convert);
        // Polls up to 600 times at 100 ms, about a minute, because the render runs on its own
        // thread; each idle lets callbacks posted through runOnUiThread arrive.
        for(int i=0;i<600;i++){
            Thread.sleep(100);
            idle();
            Intent next=shadowOf(page).getNextStartedActivity();
            if(next!=null){
                return next;
            }
            // A showing alert means the render ended in OnError, which starts no activity.
            if(ShadowAlertDialog.getLatestAlertDialog()!=null && ShadowAlertDialog.getLatestAlertDialog().isShowing()){
                return null;
            }
        }
        throw new AssertionError("the render did not end");
    }

    @Test
    public void makesTheMovieWithCaptionsAndMusicThenListsIt() throws Exception {
        GalaryEditPage page=open(2);
        for(int i=0;i<2;i++){
            // Pictures last 2 and 3 seconds, so the movie should last 5 s, checked within 0.2 s
            // below.
            Constants.selectedData.get(i).frm=2+i;
            Constants.selectedData.get(i).textData="Moment "+i;
            // drawFrame ignores a font that fails to load, so this asset changes only how the
            // caption looks.
            Constants.selectedData.get(i).textFont="fonts/DejaVuSans.ttf";
        }
        pickMusic(page,audio("music.mp3",10));
        page.fileName.setText("movie");
        Intent next=convert(page);
        assertEquals(ConvertedVideos.class.getName(),next.getComponent().getClassName());
        // ffprobe prints the stream count and then the duration, one bare value per line; 2
        // streams means the pictures and the music were both mapped.
        Process probe=new ProcessBuilder("ffprobe","-v","error","-show_entries","format=nb_streams,duration","-of","default=nw=1:nk=1",
                tmp.getRoot()+"/movies/movie.mp4").start();
        String[] streamsAndSeconds=new String(probe.getInputStream().readAllBytes()).trim().split("\\s+");
        assertEquals("2",streamsAndSeconds[0]);
        assertEquals(5,Double.parseDouble(streamsAndSeconds[1]),0.2);
        // The started intent is replayed into a real ConvertedVideos, whose only content child is
        // its list.
        ViewGroup content=Robolectric.buildActivity(ConvertedVideos.class,next).setup().get().findViewById(android.R.id.content);
        assertEquals("movie.mp4",((ListView) content.getChildAt(0)).getAdapter().getItem(0));
    }

    @Test
    public void aRenderThatFailsShowsTheErrorDialog() throws Exception {
        GalaryEditPage page=open(1);
        // Text in place of the PNG makes BitmapFactory return null, so drawFrame throws and the
        // render ends in OnError.
        FileOutputStream picture=new FileOutputStream(Constants.selectedData.get(0).thumb);
        picture.write("not a picture".getBytes());
        picture.close();
        assertNull(convert(page));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Error : Sorry"));
    }
}
