/*
 * Builds a dialog whose whole content is one horizontal row of square swatches: the passed colour
 * first, then eight fixed colours. Each swatch's listener reports its own colour and then
 * dismisses the dialog, so callers learn the choice only through the listener.
 */
package com.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of colour swatches, the current colour first. A tap on one hands its colour to the
 * listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public ColorPickerDialog(Context context, int color, final OnColorSelectedListener listener) {
        super(context);
        LinearLayout row=new LinearLayout(context);
        // 48 density-independent pixels as real pixels, e.g. 144 at density 3.0.
        int size=(int) (48*context.getResources().getDisplayMetrics().density);
        // With the passed colour at index 0, Color.BLUE is child 5 of the row.
        for(final int swatch:new int[]{color,Color.RED,Color.YELLOW,Color.GREEN,Color.CYAN,Color.BLUE,Color.MAGENTA,Color.WHITE,Color.BLACK}){
            View view=new View(context);
            view.setBackgroundColor(swatch);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onColorSelected(swatch);
                    dismiss();
                }
            });
            row.addView(view,size,size);
        }
        setContentView(row);
    }
}
