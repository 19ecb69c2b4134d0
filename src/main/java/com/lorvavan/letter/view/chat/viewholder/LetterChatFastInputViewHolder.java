/*
 * Holds a fast input row for the chat. It extends RecyclerView.ViewHolder directly, outside the
 * BaseViewHolder bind chain, and keeps only the R.id.dak text view, since it has no bind method of
 * its own.
 */
package com.lorvavan.letter.view.chat.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class LetterChatFastInputViewHolder extends RecyclerView.ViewHolder {

    public LMTextView fastInputText;

    public LetterChatFastInputViewHolder(@NonNull View itemView) {
        super(itemView);

        fastInputText = itemView.findViewById(R.id.dak);
    }
}
