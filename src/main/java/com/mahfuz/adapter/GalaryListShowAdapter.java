package com.mahfuz.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.utils.ItemHolder;
import com.mahfuz.EventListener.RecycleViewClickListener;

import java.util.ArrayList;

/**
 * Shows each item's picture in a square cell and hands a tap on a cell to the click listener with
 * that item and its position.
 */
public class GalaryListShowAdapter extends RecyclerView.Adapter<GalaryListShowAdapter.Holder> {
    private final Context context;
    private final ArrayList<ItemHolder> data;
    private RecycleViewClickListener clickListener;

    /** type is the caller's kind of list; the edit screen's grid, kind 2, is the only one. */
    public GalaryListShowAdapter(Context context,ArrayList<ItemHolder> data,int type){
        this.context=context;
        this.data=data;
    }

    public void setClickListener(RecycleViewClickListener clickListener){
        this.clickListener=clickListener;
    }

    /** Shows the list as it is now. */
    public void notifyRecycleView(){
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image=new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,parent.getMeasuredWidth()/3));
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(data.get(position).thumb));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=holder.getAdapterPosition();
                clickListener.onClick(data.get(position),position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
