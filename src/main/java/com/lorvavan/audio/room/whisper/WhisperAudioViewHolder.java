/*
 * Extends the shared chat row holder with a content text, a time text and a wave view for audio
 * rows. The avatar, status icon and bubble come from the base-class lookups.
 */
package com.lorvavan.audio.room.whisper;

import app.widget.AudioWaveView;

import android.view.View;

import androidx.annotation.NonNull;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorvavan.live.R;

public class WhisperAudioViewHolder extends WhisperChatBaseViewHolder {

    public LMAppCompatTextView contentText;
    public LMAppCompatTextView timeText;
    public AudioWaveView waveView;

    public WhisperAudioViewHolder(@NonNull View itemView) {
        super(itemView);
        contentText = itemView.findViewById(R.id.dbr);
        timeText = itemView.findViewById(R.id.dbq);
        waveView = itemView.findViewById(R.id.bgg);
    }

}
