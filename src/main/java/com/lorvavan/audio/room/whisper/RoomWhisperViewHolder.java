/*
 * Caches the avatar, nickname, message and badge views of one conversation row for
 * RoomWhisperAdapter, which fills them on each bind.
 */
package com.lorvavan.audio.room.whisper;

import app.widget.ShapeImageView;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorvavan.live.R;

public class RoomWhisperViewHolder extends RecyclerView.ViewHolder {

    public ShapeImageView avatar;
    public LMAppCompatTextView nicknameText;
    public LMAppCompatTextView messageText;
    /**
     * Its size changes between binds, so every adapter branch that shows it sets both width and
     * height.
     */
    public LMAppCompatTextView badgeText;

    public RoomWhisperViewHolder(@NonNull View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.asg);
        nicknameText = itemView.findViewById(R.id.dbv);
        messageText = itemView.findViewById(R.id.dbu);
        LMAppCompatTextView dateText = itemView.findViewById(R.id.cvz);
        badgeText = itemView.findViewById(R.id.cym);


    }

}
