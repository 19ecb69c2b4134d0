/*
 * Gift-message holder that only forwards its item view and view type to ChatGiftViewHolder. Its
 * onBindGift override changes no views, so the row shows whatever the base holder sets.
 */
package com.lorvavan.letter.view.chat.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import app.chat.letter.ChatMessage;

import com.lorvavan.letter.message.rong.RongMessageJson;

import app.dispatch3.TaskInfo;

public class SendChatGiftViewHolder extends ChatGiftViewHolder {
    public SendChatGiftViewHolder(@NonNull View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    public void onBindGift(RongMessageJson.ShareInfo shareInfo, ChatMessage chatMessage, int position, TaskInfo info) {

    }
}
