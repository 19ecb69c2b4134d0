/*
 * Binds a call-record row for the current user, taking the avatar and its tag from the session
 * rather than from the message. The status line shows the message content, and the time text comes
 * from the shared ChatAdapter helper.
 */
package com.lorvavan.letter.view.chat.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import app.bridge.ClickHandler;

import app.chat.letter.ChatAdapter;
import app.chat.letter.ChatMessage;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorvavan.live.R;

import app.ui.portrait.HeadPortraitView;

import app.ad.Profile;

import app.session4.SessionManager;

import app.dispatch3.TaskInfo;

public class VideoSelfCallViewHolder extends BaseViewHolder {

    public final HeadPortraitView avatarView;
    public final LMAppCompatTextView statusText;

    public VideoSelfCallViewHolder(@NonNull View itemView, int viewType) {
        super(itemView, viewType);

        avatarView = (HeadPortraitView) itemView.findViewById(R.id.le);
        LMAppCompatTextView titleText = (LMAppCompatTextView) itemView.findViewById(R.id.cud);
        statusText = (LMAppCompatTextView) itemView.findViewById(R.id.cub);
    }

    @Override
    public void bind(ChatMessage chatMessage, int position, TaskInfo info) {
        ChatAdapter.bindTimeText(messageText, chatMessage);
        // profile may be null. The tag shows profile.token only when a profile exists and isActive
        // returns true. Otherwise it is cleared, so a reused row drops an earlier tag.
        Profile profile = SessionManager.instance.getSession().profile;
        if (profile != null && profile.isActive()) {
            avatarView.setTagText(profile.token);
        } else {
            avatarView.setTagText("");
        }
        // The portrait URL is read from the session, not from chatMessage, so every row of this
        // type shows the same avatar.
        avatarView.setPortraitUrl(SessionManager.instance.getSession().avatarUrl, R.drawable.uy);
        avatarView.setOnClickListener(new ClickHandler(this, chatMessage, 3));

        statusText.setAppText(chatMessage.content);
    }
}
