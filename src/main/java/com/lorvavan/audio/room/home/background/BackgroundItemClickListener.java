/*
 * Click listener that the adapter attaches to each row's thumbnail on every bind, holding the
 * adapter that created it.
 */
package com.lorvavan.audio.room.home.background;

import android.view.View;

import com.lorvavan.audio.bean.RoomBackgroundInfo;

public class BackgroundItemClickListener implements View.OnClickListener {

    public final RoomBackgroundAdapter adapter;

    public BackgroundItemClickListener(RoomBackgroundAdapter adapter, RoomBackgroundInfo item) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }

}
