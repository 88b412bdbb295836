package com.mahfuz.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class dialog {
    /**
     * Shows layout in a dialog at the bottom of the screen, width x height in pixels or MATCH_PARENT,
     * moved by x, y, and returns it.
     */
    public static Dialog showBottomDialog(Context context,int layout,int width,int height,int x,int y){
        Dialog dialog=new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        WindowManager.LayoutParams params=dialog.getWindow().getAttributes();
        params.gravity=Gravity.BOTTOM;
        params.width=width;
        params.height=height;
        params.x=x;
        params.y=y;
        dialog.getWindow().setAttributes(params);
        dialog.show();
        return dialog;
    }
}
