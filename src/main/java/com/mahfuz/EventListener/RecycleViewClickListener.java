package com.mahfuz.EventListener;

import com.app.utils.ItemHolder;

/** Told of a tap on an item of the grid. */
public interface RecycleViewClickListener {
    void onClick(ItemHolder item,int position);
}
