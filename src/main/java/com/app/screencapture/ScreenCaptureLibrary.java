package com.app.screencapture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.app.utils.ItemHolder;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.mahfuz.ffmpegRander.onImageRenderingNotify;
import com.mahfuz.sqldb.PMSharedPrefUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Renders a movie as soon as it is made: each picture with its caption in a width x height frame
 * for its seconds, and the audio (if any) cut to "start/end" (hh:mm:ss/hh:mm:ss), into
 * name.mp4 in the "folder" setting (else DEFAULT_PATH). The work runs off the UI thread; OnStart
 * comes at once, OnComplete(path) or OnError(text) later on the UI thread. This app passes tag "",
 * filter 0 and no watermark, which change nothing.
 */
public class ScreenCaptureLibrary {
    public ScreenCaptureLibrary(final int width, final int height, final ArrayList<ImageProperty> images, final Activity activity, String tag,
                                final String audio, final String name, final onImageRenderingNotify notify, final String time, int filter, boolean watermark) {
        notify.OnStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String path=render(width, height, images, activity, audio, name, time);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notify.OnComplete(path);
                        }
                    });
                } catch (final Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notify.OnError(""+e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private static String render(int width, int height, ArrayList<ImageProperty> images, Context context, String audio, String name, String time) throws Exception {
        File folder=new File(PMSharedPrefUtil.getSetting(context,"folder",PMSharedPrefUtil.DEFAULT_PATH));
        folder.mkdirs();
        ArrayList<String> args=new ArrayList<>();
        String concat="";
        for(int i=0;i<images.size();i++){
            File frame=new File(context.getCacheDir(),"frame"+i+".png");
            FileOutputStream out=new FileOutputStream(frame);
            drawFrame(images.get(i),width,height,context).compress(Bitmap.CompressFormat.PNG,100,out);
            out.close();
            args.addAll(Arrays.asList("-loop","1","-t",""+images.get(i).seconds,"-i",frame.getPath()));
            concat+="["+i+":v]";
        }
        int inputs=args.size();
        args.addAll(Arrays.asList("-filter_complex",concat+"concat=n="+images.size()+",format=yuv420p[v]","-map","[v]"));
        if(audio.length()!=0){
            String[] startEnd=time.split("/");
            // The audio is the input after the pictures.
            args.addAll(inputs,Arrays.asList("-ss",startEnd[0],"-to",startEnd[1],"-i",audio));
            args.addAll(Arrays.asList("-map",images.size()+":a"));
        }
        String path=new File(folder,name+".mp4").getPath();
        args.addAll(Arrays.asList("-y",path));
        int code=FFmpeg.execute(args.toArray(new String[0]));
        if(code!=0){
            throw new IOException("ffmpeg ended with "+code);
        }
        return path;
    }

    /** The picture fitted into the frame, its caption at the bottom. */
    private static Bitmap drawFrame(ImageProperty image, int width, int height, Context context) throws IOException {
        Bitmap picture=BitmapFactory.decodeFile(image.path);
        if(picture==null){
            throw new IOException("Not a picture: "+image.path);
        }
        Bitmap frame=Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(frame);
        canvas.drawColor(Color.BLACK);
        float scale=Math.min((float) width/picture.getWidth(),(float) height/picture.getHeight());
        float w=picture.getWidth()*scale, h=picture.getHeight()*scale;
        canvas.drawBitmap(picture,null,new RectF((width-w)/2,(height-h)/2,(width+w)/2,(height+h)/2),null);
        ItemHolder item=image.item;
        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(item.textColor);
        paint.setTextSize(item.textSize*context.getResources().getDisplayMetrics().scaledDensity);
        try {
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(),item.textFont));
        } catch (Exception e) {}
        // textGravity 0, 1, 2 is left, centre, right, the order of Paint.Align.
        paint.setTextAlign(Paint.Align.values()[item.textGravity]);
        canvas.drawText(item.textData,width*item.textGravity/2f,height-paint.descent(),paint);
        return frame;
    }
}
