/*
 * Handles a chat row's translate button. It sends the message text as a SessionRequest through
 * HttpManager, with a TranslateCallback that refers back to this listener, and switches the button
 * to a pending label. The holder, content and views it keeps let the result runnable store the
 * translation in the content and call updateTranslation on the same views.
 */
package com.lorvavan.audio.room.max.presenter.messageflow.viewholder;

import app.text.UiHelper;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import room.widget.FlowContentView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.msgcontent.ChatMsgContent;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.request6.SessionRequest;

public class TranslateClickListener implements View.OnClickListener {

    public final MessageFlowChatViewHolder holder;
    public final ChatMsgContent content;
    public final ConstraintLayout layout;
    public final FlowContentView contentView;
    public final LMTextView translatedView;
    public final LMTextView buttonView;

    public TranslateClickListener(MessageFlowChatViewHolder holder, ChatMsgContent content, ConstraintLayout root, FlowContentView contentView, LMTextView translatedView, LMTextView translationButton) {
        this.holder = holder;
        this.content = content;
        layout = root;
        this.contentView = contentView;
        this.translatedView = translatedView;
        buttonView = translationButton;
    }

    @Override
    public void onClick(View v) {
        // The loading view is hidden as soon as the request starts.
        holder.loadingView.setVisibility(View.GONE);
        // The message text is sent as the request token; the result's token is later stored as the
        // translation.
        String token = content.getMessage();
        TranslateCallback callback = new TranslateCallback(this);
        SessionRequest request = new SessionRequest(token, callback);
        HttpManager.getInstance().send(request);

        StringBuilder builder = new StringBuilder();
        UiHelper.appendLabel(R.string.afq, builder);
        // The three bytes are XORed with the repeating two-byte key and appended after label afq
        // to form the pending text.
        byte[] keyData = {73, 78, 73};
        byte[] xorKey = {103, 96};
        for (int i = 0, k = 0; i < keyData.length; i++, k++) {
            if (k >= xorKey.length) {
                k = 0;
            }
            keyData[i] ^= xorKey[k];
        }
        Charset charset = StandardCharsets.UTF_8;
        String text = builder.append(new String(keyData, charset)).toString();

        // Clearing the drawables removes the retry icon that the failed state may have set.
        buttonView.setCompoundDrawablesRelative(null, null, null, null);
        buttonView.setAppText(text);
    }
}
