/*
 * Binds a gift message row on top of the avatar row. The message's extra field, or its content
 * when extra is empty, is parsed into share info whose subtitle, image, type number and icon state
 * fill the gift views. A click listener is set only when the share image is present. Every bind
 * then ends in the abstract onBindGift, so a subclass finishes the row.
 */
package com.lorvavan.letter.view.chat.viewholder;

import app.widget.ShapeImageView;

import app.text.ConvertHelper;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.core.state.a_2;

import app.chat.letter.ChatMessage;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorvavan.live.R;

import com.lorvavan.letter.message.rong.RongMessageJson;

import listener.ChatItemClickListener;

import java.nio.charset.StandardCharsets;

import app.dispatch3.TaskInfo;

public abstract class ChatGiftViewHolder extends BaseLetterChatViewHolder {

    public ShapeImageView giftIcon;
    public LMAppCompatTextView countText;
    public LMAppCompatTextView nameText;
    public ShapeImageView giftImage;
    public a_2 layoutState;

    /**
     * The gift views are looked up after the base constructors have found the time text and the
     * avatar.
     */
    public ChatGiftViewHolder(@NonNull View itemView, int viewType) {
        super(itemView, viewType);

        giftIcon = itemView.findViewById(R.id.aqs);
        countText = itemView.findViewById(R.id.tv_chat_gift_count);
        nameText = itemView.findViewById(R.id.cso);
        giftImage = itemView.findViewById(R.id.aot);
    }

    @Override
    public void bind(ChatMessage message, int position, TaskInfo lastMessageTask) {
        // super.bind runs first, so the time text and avatar are filled before the gift fields.
        super.bind(message, position, lastMessageTask);

        // extra takes priority, and content is used only when extra is null or empty, as
        // TextUtils.isEmpty treats both the same.
        RongMessageJson.ShareInfo shareInfo =
                RongMessageJson.getShareMessage(TextUtils.isEmpty(message.extra) ? message.content : message.extra);
        if (shareInfo != null) {
            nameText.setAppText(shareInfo.shareSubtitle);
            giftImage.loadImageWithCallback(shareInfo.shareDesc, -1, null);
            // The count text joins a one-byte decoded prefix, shareType and a space through
            // ConvertHelper.
            String appText = ConvertHelper.appendIntString(new StringBuilder().append(decode(new byte[]{0}, new byte[]{120, 90}, 1)), shareInfo.shareType, " ");
            countText.setAppText(appText);

            // The else branch clears the listener as well as hiding the icon, so a recycled row
            // drops a listener set by an earlier bind.
            if (!TextUtils.isEmpty(shareInfo.shareImage)) {
                giftIcon.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(new ChatItemClickListener(this, shareInfo, 3));
            } else {
                giftIcon.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
            }
        }
        // onBindGift runs even when shareInfo is null, so implementations receive and must handle
        // a null argument.
        onBindGift(shareInfo, message, position, lastMessageTask);

    }

    public abstract void onBindGift(RongMessageJson.ShareInfo shareInfo, ChatMessage message, int position, TaskInfo lastTask);

    // XORs the first length bytes of data with the repeating key and reads them as UTF-8
    private static String decode(byte[] data, byte[] key, int length) {
        int keyIndex = 0;
        for (int i = 0; i < length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
