/*
 * Binds a chat row that has a sender avatar, on top of the base time text. The avatar gets the
 * message's portrait URL with R.drawable.uy passed alongside, a tag from the parsed profile, and a
 * report click handler, but only when the layout holds the R.id.le view.
 */
package com.lorvavan.letter.view.chat.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import app.chat.letter.ChatMessage;
import app.chat.letter.ChatAdapter;

import app.ad.Profile;

import app.ui.portrait.HeadPortraitView;

import com.lorvavan.live.R;

import app.dispatch3.TaskInfo;

public class BaseLetterChatViewHolder extends BaseViewHolder {

    public HeadPortraitView avatar;

    public BaseLetterChatViewHolder(@NonNull View itemView, int viewType) {
        super(itemView, viewType);
        this.avatar = itemView.findViewById(R.id.le);
    }

    @CallSuper
    @Override
    public void bind(ChatMessage message, int position, TaskInfo lastMessageTask) {
        ChatAdapter.bindTimeText(messageText, message);
        if (avatar != null) {
            avatar.setPortraitUrl(message.portraitUrl, R.drawable.uy);
            Profile profile = Profile.fromJson(message.profileJson);
            // An inactive profile gets an empty tag, which also clears any tag left on a recycled
            // row by an earlier bind.
            if (profile.isActive()) {
                avatar.setTagText(profile.token);
            } else {
                avatar.setTagText("");
            }
            ChatAdapter.bindReportClick(message, avatar);
        }
    }

}
