/*
 * Serves as the root of the chat row holders. It keeps the inflated row view, the view type it was
 * created with and the time text view, and its bind fills that time text from the message.
 * Subclasses extend bind, and the CallSuper annotation asks overrides to call it.
 */
package com.lorvavan.letter.view.chat.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.letter.ChatMessage;
import app.chat.letter.ChatAdapter;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.dispatch3.TaskInfo;

import app.util5.DensityUtil;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public int viewType;
    public LMTextView messageText;
    public View rootView;

    public BaseViewHolder(@NonNull View itemView, int viewType) {
        super(itemView);
        DensityUtil.dp2px(16f);
        this.rootView = itemView;
        this.viewType = viewType;

        this.messageText = itemView.findViewById(R.id.lm);
    }

    @CallSuper
    public void bind(ChatMessage message, int position, TaskInfo lastMessageTask) {
        ChatAdapter.bindTimeText(messageText, message);
    }

}
