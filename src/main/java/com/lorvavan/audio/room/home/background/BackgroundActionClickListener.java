/*
 * Click listener for a row's action text, built by RoomBackgroundAdapter on each bind with that
 * row's flags, so a click branches on the state the row showed when it was bound.
 */
package com.lorvavan.audio.room.home.background;

import android.view.View;

import com.lorvavan.audio.bean.RoomBackgroundInfo;

public class BackgroundActionClickListener implements View.OnClickListener {

    public final RoomBackgroundAdapter adapter;
    public final boolean isUsedBackground;
    public final boolean isValueBackground;
    public final boolean isFreeBackground;

    public BackgroundActionClickListener(RoomBackgroundAdapter adapter, boolean isUsedBackground, boolean isValueBackground, RoomBackgroundInfo item, boolean isFreeBackground) {
        this.adapter = adapter;
        this.isUsedBackground = isUsedBackground;
        this.isValueBackground = isValueBackground;
        this.isFreeBackground = isFreeBackground;
    }

    @Override
    public void onClick(View v) {
        // Value and free never both hold here, because the adapter sets isValueBg only for items
        // that are not free.
        if (isUsedBackground) {
        } else {
            if (isValueBackground) {
            } else if (isFreeBackground) {
            } else {
            }
        }
    }

}
