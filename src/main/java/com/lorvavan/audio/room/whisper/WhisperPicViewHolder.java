/*
 * Adds the picture view to the shared chat row holder, keeping the base avatar, status and bubble
 * lookups.
 */
package com.lorvavan.audio.room.whisper;

import app.widget.ShapeImageView;

import android.view.View;

import androidx.annotation.NonNull;

import com.lorvavan.live.R;

public class WhisperPicViewHolder extends WhisperChatBaseViewHolder {

    public ShapeImageView picView;

    public WhisperPicViewHolder(@NonNull View itemView) {
        super(itemView);
        picView = itemView.findViewById(R.id.asf);
    }

}
