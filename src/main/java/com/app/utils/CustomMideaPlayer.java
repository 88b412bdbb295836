package com.app.utils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.photomoviecreate.R;

/**
 * The one background-music player. It plays a file, keeps a seek bar on the playing position (a
 * drag seeks) and toggles play and pause on a view that shows the action it will do.
 */
public class CustomMideaPlayer implements Runnable, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static CustomMideaPlayer instance;
    private final MediaPlayer media=new MediaPlayer();
    private final Handler handler=new Handler();
    private final SeekBar seekBar;
    private final ImageView playPause;

    /** The playing instance, or null when there is none. */
    public static CustomMideaPlayer getInstance(){
        return instance;
    }

    /**
     * Plays path from startMs and becomes the instance. The previous one is not released here. The
     * fifth argument, a label for the played time, is null from the screen and is not used.
     */
    public static CustomMideaPlayer getInstance(long startMs, Activity activity, SeekBar seekBar, ImageView playPause, TextView time, String path){
        try {
            instance=new CustomMideaPlayer(startMs, seekBar, playPause, path);
        } catch (Exception e) {
            instance=null;
            Toast.makeText(activity, R.string.sorry, Toast.LENGTH_SHORT).show();
        }
        return instance;
    }

    private CustomMideaPlayer(long startMs, SeekBar seekBar, ImageView playPause, String path) throws Exception {
        this.seekBar=seekBar;
        this.playPause=playPause;
        media.setDataSource(path);
        media.prepare();
        media.seekTo((int) startMs);
        media.start();
        seekBar.setMax(media.getDuration());
        seekBar.setOnSeekBarChangeListener(this);
        playPause.setOnClickListener(this);
        playPause.setImageResource(R.drawable.pause);
        run();
    }

    public MediaPlayer getMedia(){
        return media;
    }

    /** Stops and releases the player and its seek bar updates; there is no instance after. */
    public void destroyObj(){
        handler.removeCallbacks(this);
        media.stop();
        media.release();
        instance=null;
    }

    @Override
    public void run() {
        seekBar.setProgress(media.getCurrentPosition());
        handler.postDelayed(this,500);
    }

    @Override
    public void onClick(View v) {
        if(media.isPlaying()){
            media.pause();
            playPause.setImageResource(R.drawable.play);
        }else {
            media.start();
            playPause.setImageResource(R.drawable.pause);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser){
            media.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
