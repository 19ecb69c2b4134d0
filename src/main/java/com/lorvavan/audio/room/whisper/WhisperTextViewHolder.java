/*
 * Adds the text content view to the shared chat row holder, alongside the avatar, status and
 * bubble the base class finds.
 */
package com.lorvavan.audio.room.whisper;

import android.view.View;

import androidx.annotation.NonNull;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorvavan.live.R;

public class WhisperTextViewHolder extends WhisperChatBaseViewHolder {

    public LMAppCompatTextView textContent;

    public WhisperTextViewHolder(@NonNull View itemView) {
        super(itemView);
        textContent = itemView.findViewById(R.id.dbs);
    }

}
