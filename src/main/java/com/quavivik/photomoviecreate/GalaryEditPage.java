/*
 * Runs the edit screen for the items already chosen in Constants.selectedData. It shows them in a
 * three-column grid and lets the user edit each item's caption text, font, size, colour and
 * alignment in a bottom dialog. It also lets the user pick a background audio track, and set the
 * per-item length and output file name in a settings dialog. Edits write straight onto the shared
 * ItemHolder objects, and a delete removes the item from Constants.selectedData itself. Rendering
 * is handed to ScreenCaptureLibrary, which reports back through the onImageRenderingNotify
 * callbacks; on completion an ad is shown before ConvertedVideos opens.
 */
package com.quavivik.photomoviecreate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.screencapture.ImageProperty;
import com.app.screencapture.ScreenCaptureLibrary;
import com.app.utils.ColorPickerDialog;
import com.app.utils.Constants;
import com.app.utils.CustomMideaPlayer;
import com.app.utils.ItemHolder;
import com.app.utils.Utils;
import com.mahfuz.Add.AdClickListener;
import com.mahfuz.Add.AdCloseListener;
import com.mahfuz.Add.AdControllerPanel_test;
import com.mahfuz.EventListener.RecycleViewClickListener;
import com.mahfuz.adapter.GalaryListShowAdapter;
import com.mahfuz.adapter.GridSpacingItemDecoration;
import com.mahfuz.ffmpegRander.onImageRenderingNotify;
import com.mahfuz.sqldb.PMSharedPrefUtil;
import com.mahfuz.utils.NetInfo;
import com.mahfuz.utils.dialog;
import com.skydoves.elasticviews.ElasticImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements RecycleViewClickListener so taps on grid items arrive in onClick, and
 * onImageRenderingNotify so render results arrive in OnError, OnStart and OnComplete.
 */
public class GalaryEditPage extends AppCompatActivity implements RecycleViewClickListener, onImageRenderingNotify{

    @Bind(R.id.titletext)
    TextView titletext;
    @Bind(R.id.musicLayout)
    LinearLayout musicLayout;
    @Bind(R.id.adMusic)
    ElasticImageView adMusic_;

    Context con;
    /**
     * True while an audio track is loaded and its bar is visible; adMusic reads it to decide
     * between opening the chooser and removing the track.
     */
    boolean musicBarShow=false;
    ArrayList<ItemHolder> alldata;
    RecyclerView recyclerView;
    Dialog dialog_Settings;
    /**
     * Lives inside the settings dialog rather than the activity layout, and stays null until
     * SettingInitialize runs.
     */
    EditText fileName;
    GalaryListShowAdapter adapter;
    /**
     * Both values are passed as they are to ScreenCaptureLibrary in startRendering.
     */
    private int mSelectedFilterIndex=0;
    /**
     * checkBold is held by the activity rather than by an ItemHolder, so the bold toggle state
     * carries over from one item's text dialog to the next.
     */
    private boolean isWaterMark=false;boolean checkBold=false;
    //--Music----------
    String mSelectedAudio="";
    private LinearLayout add_lay;
    public AdControllerPanel_test adControllerPanel_test;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title window feature has to be requested before setContentView, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.galary_editpage_activity);
        // The steps below depend on order. loadRecycleView must run before makeFolderView so the
        // adapter has a RecyclerView to attach to. SettingInitialize creates fileName, which
        // startRendering requires.
        con=this;
        ButterKnife.bind(this);
        // The reward video is loaded here so it can be ready by the time rendering completes and
        // showUpdateDialog asks for it.
        adControllerPanel_test=new AdControllerPanel_test(this);
        adControllerPanel_test.LoadRewardVideo(this);
        add_lay = findViewById(R.id.layout_adview);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });
        titletext.setText("Edit Moments");
        getSupportActionBar().setTitle(null);
        loadRecycleView();
        makeFolderView();
        SettingInitialize();

        // The banner is loaded only when online; otherwise the ad container is hidden so it takes
        // no space.
        if (NetInfo.isOnline(con)) {
            adControllerPanel_test.LoadBanner(this,add_lay);
        } else {
            add_lay.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.adPhoto)
    public void adPhoto(){
        onBackPressed();
    }

    @OnClick(R.id.adMusic)
    public void adMusic() {
            // Both branches first clear the chosen path and release any player. A tap while a
            // track is loaded therefore removes it, and a tap with no track opens the chooser.
            mSelectedAudio="";
            removeMedia();
            if(!musicBarShow) {
                musicDialog();

            }else {
                adMusic_.setImageResource(R.drawable.add_music_);
                musicLayout.setVisibility(View.INVISIBLE);
                musicBarShow=false;
            }

    }

    @OnClick(R.id.settings)
    public void settings(){
        SettingAddDialog();
    }
    @OnClick(R.id.convert)
    public void confirmDialog(){
        // An empty selection is rejected here with a toast; startRendering repeats the same size
        // check.
        if(Constants.selectedData.size()>0) {
            startRendering();
        }else {
            Toast.makeText(con, "Please Select At Least One Item", Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Returning to the screen refreshes the grid from the shared list and sets a new timestamp
        // as the default file name, so the previous name is not offered again.
        if(adapter!=null) {
            adapter.notifyRecycleView();
        }
        if(fileName!=null) {
            fileName.setText("" + System.currentTimeMillis());
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The shared player is released here so audio does not keep playing after the screen is
        // gone.
        removeMedia();
        super.onDestroy();
    }

    private void removeMedia(){
        if(CustomMideaPlayer.getInstance()!=null){
            CustomMideaPlayer.getInstance().destroyObj();
        }
    }

    private void startRendering(){
        // fileName is null only if SettingInitialize has not run.
        if(fileName==null){
            Toast.makeText(con, "Sorry! No File", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The preview is paused before rendering starts; an IllegalStateException from a
            // player that is already stopped is ignored.
            if(CustomMideaPlayer.getInstance()!=null){
                CustomMideaPlayer.getInstance().getMedia().pause();
            }
        } catch (IllegalStateException e) {
            // Media player already stopped.
        }
        // The output path is the saved "folder" setting, or its default, plus "/" plus the trimmed
        // name. With folder F and the name " clip ", the existence check is on F/clip.mp4.
        String pathFile=PMSharedPrefUtil.getSetting(getApplicationContext(),"folder",PMSharedPrefUtil.DEFAULT_PATH)+"/"+fileName.getText().toString().trim();
        File file=new File(pathFile+".mp4");
        // The existence check runs before the empty-name check, so a blank name is first tested as
        // F/.mp4.
        if(file.exists()){
            fileName.setError("Already exist");
            Toast.makeText(con, "File Name Already exist", Toast.LENGTH_SHORT).show();
            return ;
        }else {
            if(fileName.getText().toString().trim().length()==0){
                fileName.setError("Insert a file name");
                Toast.makeText(con, "Insert a file name", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // totalLength is the sum of each item's frm. For example, five items with frm 3 give 15.
        if(Constants.selectedData.size()>0) {
            ArrayList<ImageProperty> allImages=new ArrayList<>();
            int totalLength=0;
            for(ItemHolder src:Constants.selectedData){
                totalLength+=src.frm;
                allImages.add(new ImageProperty(src.thumb,0,src.frm,src));
            }
            int startTime=0;
            // startTime is the current playback position in whole seconds, and the track must last
            // past startTime + totalLength. A position of 30 s with 15 s of items needs at least
            // 45 s, so a 40 s track is refused.
            if(CustomMideaPlayer.getInstance()!=null && mSelectedAudio.length()!=0){
                startTime=CustomMideaPlayer.getInstance().getMedia().getCurrentPosition()/1000;
                if((startTime+totalLength)>(CustomMideaPlayer.getInstance().getMedia().getDuration()/1000)){
                    errorDialog("Error","Selected Music duration is less then Video duration, Please Increase your music duration..");
                    return;
                }
            }

            // The instance is not kept. Results come back to this activity as the notify target,
            // and the time range string is "convertTime(start)/convertTime(start + total)", for
            // example 30 and 45.
            new ScreenCaptureLibrary(
                    300,300,
                    allImages,
                    this,
                    "",
                    mSelectedAudio,
                    fileName.getText().toString().trim(),
                    this,
                    Utils.convertTime(startTime)+"/"+Utils.convertTime(startTime+totalLength),
                    mSelectedFilterIndex,
                    isWaterMark);
        }
    }

    /* Shows the selected items in the recycler view */
    private void makeFolderView() {
        // This assigns the same list object, not a copy, so removals from Constants.selectedData
        // show in the adapter after notifyRecycleView.
        alldata = Constants.selectedData;
        // With an empty selection no adapter is created, which is why onResume and the delete
        // handler null-check adapter.
        if (alldata.size() > 0) {
            loadVideoFiles(alldata);
        } else {
            Toast.makeText(con,getResources().getString(R.string.sorry),Toast.LENGTH_SHORT).show();
        }
    }


    /* sets the grid layout and item spacing for Recycler View */
    private void loadRecycleView() {
        recyclerView = findViewById(R.id.menu_recycler_view);
        // The layout manager's span of 3 must match spanCount below, or the spacing decoration
        // will not line up with the columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(con, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        int spanCount = 3; // 3 columns
        int spacing = 1; // 1dp
        boolean includeEdge = true;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, dpToPx(spacing), includeEdge));
    }

    /* the selected items are passed to the Recycler View adapter */
    private void loadVideoFiles(ArrayList<ItemHolder> data) {
        // The adapter receives the shared list itself, so notifyRecycleView after a removal is
        // enough to update the grid.
        adapter = new GalaryListShowAdapter(con,data,2);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(this);
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // applyDimension multiplies by the display density and the result is rounded. For example,
        // 1 dp at density 2.75 gives 2.75, which rounds to 3 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void onClick(ItemHolder item,int position) {
        // A tap on any grid item opens that item's text editor with its current list position.
        TextAddDialog(item,position);

    }



    /**
     * Size, colour, font and alignment are written to the ItemHolder the moment they change, but
     * the text is saved only on Done. Cancel therefore discards text edits and keeps all other
     * changes.
     */
    private void TextAddDialog(final ItemHolder file, final int pos){
        final Dialog textDialog= dialog.showBottomDialog(con,R.layout.text_edit,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,-1,-1);
        // The dialog is not cancelable, so it closes only through Done, Cancel or the delete
        // button.
        textDialog.setCancelable(false);
        final TextView tv= textDialog.findViewById(R.id.text_preview);
        tv.setHint("Text your mind..");
        tv.setText(file.textData);
        tv.setTextSize(file.textSize);
        tv.setTextColor(file.textColor);
        try {
            // A missing or unreadable font asset leaves the default typeface in place instead of
            // aborting the dialog.
            tv.setTypeface(Typeface.createFromAsset(getAssets(), file.textFont));
        } catch (Exception e) {}
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetDialogBox(tv);
            }
        });

        // The alignment icon and gravity start from the item's stored textGravity.
        setAlignmentOfTextView(file.textGravity, tv, textDialog.findViewById(R.id.text_align));

        View txt= textDialog.findViewById(R.id.text_text);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetDialogBox(tv);
            }
        });
        View delete= textDialog.findViewById(R.id.img_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(GalaryEditPage.this, R.style.AlertDialogCustom));
                builder.setTitle("Are You Sure, Want to Delete..");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The count for the item's folder path is lowered by one so per-folder
                        // counts stay in step with the selection.
                        if(Constants.mapFolderCount.containsKey(file.path)){
                            Constants.mapFolderCount.put(file.path,Constants.mapFolderCount.get(file.path)-1);
                        }
                        // The item is removed by the position captured when the dialog opened, not
                        // by looking up the object.
                        Constants.selectedData.remove(pos);
                        textDialog.cancel();
                        if(adapter!=null) {
                            adapter.notifyRecycleView();
                        }
                    }
                });
                builder.setNeutralButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                // The text dialog closes as soon as the confirmation opens, so answering No leaves
                // both dialogs closed.
                textDialog.cancel();
            }
        });
        View deleteText= textDialog.findViewById(R.id.text_delete);
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv.setHint("Text your mind..");
                // Reset values are empty text, size 16, red, and centred (textGravity 1 matches
                // case 1 of setAlignmentOfTextView).
                tv.setText(file.textData="");
                tv.setTextSize(file.textSize=16);
                tv.setTextColor(file.textColor=Color.RED);
                file.textGravity=1;
                tv.setGravity(Gravity.CENTER);
            }
        });
        View bold= textDialog.findViewById(R.id.text_bold);
        bold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkBold){
                    // Un-bolding rebuilds the current typeface with NORMAL style, so the chosen
                    // font family is kept.
                    tv.setTypeface(Typeface.create(tv.getTypeface(), Typeface.NORMAL));
                    checkBold=false;
                }else {
                    tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                    checkBold=true;
                }
            }
        });
        textDialog.findViewById(R.id.edit_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only place the edited text is copied back to the item.
                file.textData = tv.getText().toString();
                textDialog.cancel();
            }
        });
        textDialog.findViewById(R.id.edit_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textDialog.cancel();
            }
        });
        View alignment= textDialog.findViewById(R.id.text_align);
        alignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 0 → 1 → 2 → 0, matching the three cases of setAlignmentOfTextView.
                file.textGravity++;
                if(file.textGravity>2){
                    file.textGravity=0;
                }
                // The tapped view is the alignment icon itself, so it can be passed as the
                // ImageView to update.
                setAlignmentOfTextView(file.textGravity, tv, (ImageView)v);
            }
        });
        View text_font= textDialog.findViewById(R.id.text_font);
        text_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The font list comes from the "fonts" asset folder.
                populateItemShape("fonts",file, tv);
            }
        });
        View text_size= textDialog.findViewById(R.id.text_size);
        text_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                populateItemShape(file, tv);
            }
        });
        View text_color= textDialog.findViewById(R.id.text_color);
        text_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the item's current colour, and a choice is applied to the
                // preview and the item together.
                new ColorPickerDialog(GalaryEditPage.this, file.textColor, new ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        tv.setTextColor(file.textColor=color);
                    }
                }).show();
            }
        });
    }

    /**
     * Changes only the preview TextView; the item's textData is updated later by Done in
     * TextAddDialog.
     */
    private void SetDialogBox( final TextView tv) {
        AlertDialog.Builder builder = new AlertDialog.Builder(GalaryEditPage.this);

        builder.setTitle("Write Title");

        final EditText input = new EditText(GalaryEditPage.this);
        builder.setView(input);
        input.setText(tv.getText().toString());
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tv.setText(input.getText().toString());
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        builder.show();
    }

    private void setAlignmentOfTextView(int type,TextView tv,ImageView img){
        // Any type outside 0 to 2 leaves both the gravity and the icon unchanged.
        switch (type){
            case 0:
                tv.setGravity(Gravity.LEFT);
                img.setImageResource(R.drawable.align_left);
                break;
            case 1:
                img.setImageResource(R.drawable.align_center);
                tv.setGravity(Gravity.CENTER);
                break;
            case 2:
                img.setImageResource(R.drawable.align_right);
                tv.setGravity(Gravity.RIGHT);
                break;
        }
    }

    /**
     * Lists the asset files under the given folder, previews each row in its own font, and on a
     * tap stores the chosen asset path in the item and applies it to the preview.
     */
    private void populateItemShape(String type,final ItemHolder file, final TextView tv) {
        final ArrayList<String> allImagesName=populateAssetNames(type);
        final Dialog listDialog= dialog.showBottomDialog(con,R.layout.galary_text_list_dialog,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,-1,-1);
        ListView listView = listDialog.findViewById(R.id.listView_gallery_list);
        listView.setAdapter(new IconicAdapterback(getApplicationContext(),allImagesName, true));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The stored value is the folder-prefixed asset path built by populateAssetNames,
                // which createFromAsset accepts directly.
                file.textFont=allImagesName.get(position);
                try {
                    Typeface face = Typeface.createFromAsset(getAssets(), file.textFont);
                    tv.setTypeface(face);
                } catch (Exception e) {e.printStackTrace();}
                listDialog.cancel();
            }
        });
    }

    private void populateItemShape(final ItemHolder file, final TextView tv){
        final ArrayList<String> allImagesName=new ArrayList<>();
        // The list index maps straight to this array. Picking the third row (position 2) sets
        // textSize to 16.
        final int[] textSizes=new int[]{10,12,16,17,18,20,22,24,26,28,30};
        for(int str:textSizes){
            allImagesName.add(""+str);
        }

        final Dialog listDialog= dialog.showBottomDialog(con,R.layout.galary_text_list_dialog,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,-1,-1);
        ListView listView = listDialog.findViewById(R.id.listView_gallery_list);
        listView.setAdapter(new IconicAdapterback(getApplicationContext(),allImagesName, false));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                file.textSize=textSizes[position];
                tv.setTextSize(file.textSize);
                listDialog.cancel();
            }
        });
    }

    /**
     * Returns "path/name" for each entry whose name does not contain "jpg" anywhere, not only as
     * an extension. On a listing error it returns whatever was collected, which may be empty.
     */
    private ArrayList<String> populateAssetNames(String path){
        ArrayList<String> allImagesName=new ArrayList<>();
        allImagesName.clear();
        try {
            for (String fileName : this.getAssets().list(path)) {
                // Skip jpg files.
                if (! fileName.contains("jpg")) {
                    allImagesName.add(path+"/" +fileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allImagesName;
    }

    /**
     * Shows every row as the sample text "Photo Movie", drawn either in the row's font or at the
     * row's text size, depending on isFont.
     */
    class IconicAdapterback extends ArrayAdapter<String> {
        ArrayList<String> allImagesName;
        Context context;
        boolean isFont=true;
        IconicAdapterback(Context context,ArrayList<String> allImagesName,boolean isFont) {
            super(context,R.layout.text_item, allImagesName);
            this.allImagesName=allImagesName;
            this.context=context;
            this.isFont=isFont;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // Recycled row views are reused and only their typeface or size is reset. Font rows
            // never set a size, and size rows never set a typeface.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.text_item, null);
            }
            TextView tv=rowView.findViewById(R.id.textView_font);
            tv.setText("Photo Movie");
            tv.setTextColor(Color.WHITE);
            if(isFont){
                try {
                    Typeface face = Typeface.createFromAsset(getAssets(), allImagesName.get(position));
                    tv.setTypeface(face);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                try {
                    // Size rows hold decimal strings, so parseInt gives the size in sp; a row that
                    // does not parse keeps its previous size.
                    tv.setTextSize(Integer.parseInt(allImagesName.get(position)));
                }catch (NumberFormatException e){}

            }
            return rowView;
        }
    }


    private void musicDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        builder.setIcon(android.R.drawable.ic_menu_info_details);
        builder.setCancelable(false);
        builder.setTitle("Background Misic");
        builder.setMessage("If you want to play background music then select a music file.");
        // Cancel just closes the dialog, which leaves mSelectedAudio empty because adMusic already
        // cleared it.
        builder.setPositiveButton( "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setNeutralButton("Choose", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callMp3Cutter(0);
            }
        });
        builder.create().show();
    }


    /**
     * Only type 0 starts a picker, and its request code 1 is the one onActivityResult checks.
     */
    private void callMp3Cutter(int type){
        if(type==0){
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 1);
        }

    }

    @Override
    protected void onActivityResult(int request_Code, int result_Code, Intent data) {
        if (request_Code == 1) {
            if (result_Code == RESULT_OK) {
                // generateMusic runs only when the resolved path names an existing file.
                mSelectedAudio = getRealPathFromURI(data.getData());
                File file=new File(mSelectedAudio);
                if(file.exists()){
                    generateMusic();
                }
            }
        }
        super.onActivityResult(request_Code, result_Code, data);
    }

    /**
     * Shows the music bar, shortens the file name to at most 20 characters, and switches the icon
     * to remove. It releases any earlier player before the singleton is created for the new track
     * with the seek bar and play/pause views.
     */
    private void generateMusic(){
        musicLayout.setVisibility(View.VISIBLE);
        musicBarShow=true;
        TextView title=findViewById(R.id.title_);
        title.setText(getNameByLength(Utils.getFileName(mSelectedAudio),20));
        adMusic_.setImageResource(R.drawable.remove_music);
        removeMedia();
        CustomMideaPlayer.getInstance(0L,
                this,
                findViewById(R.id.seekbar),
                findViewById(R.id.play_pause),
                null,
                mSelectedAudio);
    }
    /**
     * Names longer than length are cut to length characters. For example, a 25-character name
     * with length 20 gives 20 characters; a 20-character name is kept whole.
     */
    public String getNameByLength(String name,int length){
        if(name.length()>length)
            return name.substring(0,length);
        else
            return name;
    }

    /**
     * A null cursor falls back to the URI's own path; otherwise the DATA column of the first row
     * is read. Any exception shows a toast and returns "", which fails the file existence check in
     * onActivityResult.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String fileManagerPath = "";
        try{
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
            if (cursor == null) {
                fileManagerPath = contentUri.getPath();
            }else try{
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                fileManagerPath = cursor.getString(idx);
            }finally{
                cursor.close();
            }
        }catch (Exception e){
                Toast.makeText(con,getResources().getString(R.string.sorry), Toast.LENGTH_SHORT).show();
        }
        return fileManagerPath;
    }


    private void SettingInitialize(){
        // The dialog is created and hidden at once so fileName exists before Settings is ever
        // opened. Its size is 5/6 of the width and 2/3 of the height; on 1080×1920 that is
        // 900×1280.
        dialog_Settings= dialog.showBottomDialog(con,R.layout.setting_page,getWidth()-(getWidth()/6),getHeight()-(getHeight()/3),-1,-1);
        // Cancelling right after creation hides the dialog while keeping its views, so
        // SettingAddDialog can show it again later.
        dialog_Settings.cancel();
        fileName=dialog_Settings.findViewById(R.id.file_name);
        // The default name is the current time in milliseconds.
        fileName.setText(""+System.currentTimeMillis());

    }

    /**
     * Click and selection listeners are attached again each time Settings opens, replacing the
     * previous ones.
     */
    private void SettingAddDialog(){
        dialog_Settings.show();
        dialog_Settings.setCancelable(true);
        dialog_Settings.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_Settings.cancel();
            }
        });

        Spinner spinner=dialog_Settings.findViewById(R.id.spinner_length);
        // A spinner reports its current selection once laid out, so opening Settings can reapply
        // the current choice to every item.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                /**Delay Length**/
                for(ItemHolder data:Constants.selectedData){
                    // Every selected item gets the same length: position p gives frm p + 1, so the
                    // third entry gives 3.
                    data.frm=position+1;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    protected void  errorDialog(String title,String message){
        AlertDialog.Builder builder = showMessage(title,message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Returns the builder rather than a dialog, so callers can add their own buttons before
     * showing it.
     */
    protected AlertDialog.Builder showMessage(String title,String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        builder.setTitle(title);
        builder.setMessage(message);
        return builder;
    }


    @Override
    public void OnError(String error) {
        // The error text from the renderer is not shown; the user always sees the same message.
        errorDialog("Error","Error : Sorry, File format is not supported for this file or device");
    }

    @Override
    public void OnStart() {

    }

    @Override
    public void OnComplete(final String path) {
        showUpdateDialog(path);
    }
    private void showUpdateDialog(final String path) {

        // If the reward video is not shown, the fallback ad from showOnAdLoad runs first. In both
        // cases ConvertedVideos opens only after the ad closes.
        adControllerPanel_test.showRewardVideoAds(new AdCloseListener() {
                    @Override
                    public void onAdClosed(boolean shown) {
                        if(!shown){
                            adControllerPanel_test.showOnAdLoad(new AdClickListener.CustomAdListener() {
                                @Override
                                public void onAdClosed() {
                                    Intent intent = new Intent(GalaryEditPage.this, ConvertedVideos.class);
                                    startActivity(intent);
                                }
                            });
                        }else {
                            Intent intent = new Intent(GalaryEditPage.this, ConvertedVideos.class);
                            startActivity(intent);
                        }

                    }
                });

    }


    /**
     * Width and height are the display's current pixel sizes, used in SettingInitialize to size
     * the settings dialog.
     */
    public int getWidth(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;

    }
    public int getHeight(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;

    }

}
