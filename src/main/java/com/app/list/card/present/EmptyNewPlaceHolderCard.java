/*
 * Gives subclasses a RecyclerView.ViewHolder they can construct without passing an item view,
 * because the base class has no no-argument constructor.
 */
package com.app.list.card.present;

import androidx.recyclerview.widget.RecyclerView;

//因为 RecyclerView.ViewHolder 没有空构造函数
public class EmptyNewPlaceHolderCard extends RecyclerView.ViewHolder {

    protected EmptyNewPlaceHolderCard() {
        super(null);
    }

}
