/*
 * Gift-message holder that shows a content row on bind and fills a second text view with a short
 * prefix followed by the gift's share URL. Both views are looked up once in the constructor and
 * reused on every bind.
 */
package com.lorvavan.letter.view.chat.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.chat.letter.ChatMessage;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorvavan.letter.message.rong.RongMessageJson;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.dispatch3.TaskInfo;

public class ReceiveChatGiftViewHolder extends ChatGiftViewHolder {
    public LMAppCompatTextView messageText2;
    public LinearLayout contentLayout;

    public ReceiveChatGiftViewHolder(@NonNull View itemView, int viewType) {
        super(itemView, viewType);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.azy);
        messageText2 = (LMAppCompatTextView) itemView.findViewById(R.id.cve);
    }

    @Override
    public void onBindGift(RongMessageJson.ShareInfo shareInfo, ChatMessage chatMessage, int position, TaskInfo info) {
        // Set on every bind so that a recycled row shows the layout regardless of its earlier
        // state.
        contentLayout.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder();
        byte[] data = {61};
        byte[] key = {22, -101};
        int index = 0;
        int keyIndex = 0;
        // XORs each byte of data with key, cycling through key. With a single data byte, only
        // key[0] is ever used.
        while (index < 1) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // shareUrl is appended as is. A null value becomes the text "null" through
        // StringBuilder.append.
        StringBuilder text = builder.append(new String(data, charset)).append(shareInfo.shareUrl);
        messageText2.setAppText(text);
    }
}
