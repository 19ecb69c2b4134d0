/*
 * Shows a system message row with a title, body text, icon, optional tag and a badge image, all
 * taken from program data parsed out of the message's extra field. The constructor looks up the
 * five views once. bind lets the base holder bind, sets the body text, and stops if parsing yields
 * nothing. Otherwise it fills title, icon and tag, starts a bitmap load whose success callback
 * sets the badge and whose failure callback logs the cause, and then attaches a click listener to
 * the title.
 */
package com.lorvavan.letter.view.chat.viewholder;

import app.dialog.actions.SwitchClickListener;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.request6.RecordBatch;

import app.bridge.ViewUtils;

import app.chat.letter.ChatMessage;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.letter.message.rong.RongMessageJson;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.ImageUtils;

import imageload.ImageLoadInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.logging.Logger2;

import app.dispatch3.TaskInfo;

import app.text.CommonHelper;

import app.widget.AsyncImageView;
import app.widget.ServerImageView;

public class SysUserUpGradeViewHolder extends BaseSysMsgViewHolder {

    public static final int VIEW_TYPE = 0;

    public LMTextView titleText;

    public LMTextView contentText;
    public AsyncImageView badgeImage;

    public ServerImageView iconView;

    public LMTextView tagText;

    public SysUserUpGradeViewHolder(@NonNull View itemView, int viewType) {
        super(itemView, viewType);

        // Each of the 24 bytes is XORed with key[0] or key[1] in turn, since keyIndex wraps back
        // to 0 after reaching keyLength. For example, byte 2 uses key[0] and byte 3 uses key[1].
        byte[] data = {99, -50, 67, -30, 67, -46, 66, -30, 64, -16, 66, -42, 84, -46, 102, -34, 85, -64, 120, -40, 92,
                -45, 85, -59};
        byte[] key = {48, -73};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // the decoded value is not used
        new String(data, charset);

        // findViewById infers the target type from each field, so no casts are written. A view of
        // another class would fail at assignment.
        titleText = itemView.findViewById(R.id.jb);
        contentText = itemView.findViewById(R.id.ctx);
        badgeImage = itemView.findViewById(R.id.aig);
        iconView = itemView.findViewById(R.id.gp);
        tagText = itemView.findViewById(R.id.cwc);
    }

    @Override
    public void bind(ChatMessage item, int position, TaskInfo info) {
        super.bind(item, position, info);

        // parseProgramInfo reads item.extra. A null result means there is no program data, and
        // bind stops right after the body text.
        RecordBatch programInfo = RongMessageJson.parseProgramInfo(item.extra);
        // Body text is set before the null check so that it shows even when extra holds no program
        // data.
        contentText.setAppText(item.content);

        if (programInfo == null) {
            return;
        }

        iconView.loadImage(programInfo.url, -1);

        // TextUtils.isEmpty is true for both null and "", so either case falls back to the string
        // resource bkh.
        if (!TextUtils.isEmpty(programInfo.code)) {
            titleText.setAppText(programInfo.code);
        } else {
            CommonHelper.setTextFromCode(R.string.bkh, titleText);
        }

        // Type 10 always hides the tag. Other types show it only when programInfo.type is
        // non-empty, and the text is then built from programInfo.size. Every branch sets
        // visibility, so a reused row does not keep an earlier state.
        if (item.type == 10) {
            tagText.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(programInfo.type)) {
                tagText.setVisibility(View.VISIBLE);
                ViewUtils.setAppTextFromParts(new StringBuilder(), programInfo.size, "", tagText);
            } else {
                tagText.setVisibility(View.GONE);
            }
        }

        // Only onLoadComplete touches badgeImage. A failed load leaves the badge as it was and
        // only writes a log entry.
        ImageUtils.loadBitmap(programInfo.message, -1, -1, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadFailed(final String imageUri, View view, final ImageLoadInfo failInfo) {
                // The log tag is built with the same cycling two-byte XOR as the constructor, here
                // over 24 bytes.
                byte[] tagData = {-100, 119, -68, 91, -68, 107, -67, 91, -65, 73, -67, 111, -85, 107, -103, 103, -86, 121,
                        -121, 97, -93, 106, -86, 124};
                byte[] tagKey = {-49, 14};
                int tagLength = tagData.length;
                int tagKeyLength = tagKey.length;
                int tagIndex = 0;
                int tagKeyIndex = 0;
                while (tagIndex < tagLength) {
                    if (tagKeyIndex >= tagKeyLength) {
                        tagKeyIndex = 0;
                    }
                    tagData[tagIndex] ^= tagKey[tagKeyIndex];
                    tagIndex++;
                    tagKeyIndex++;
                }
                Charset tagCharset = StandardCharsets.UTF_8;
                String tag = new String(tagData, tagCharset);
                StringBuilder builder = new StringBuilder();
                // The message prefix uses the same XOR scheme over 34 bytes with its own key, and
                // the failure cause's toString is appended after it.
                byte[] messageData = {90, 127, 87, 116, 22, 86, 87, 121, 90, 117, 82, 48, 67, 99, 83, 98, 122, 117, 64, 117, 90,
                        64, 95, 115, 22, 98, 83, 113, 69, 127, 88, 48, 11, 48};
                byte[] messageKey = {54, 16};
                int messageLength = messageData.length;
                int messageKeyLength = messageKey.length;
                int messageIndex = 0;
                int messageKeyIndex = 0;
                while (messageIndex < messageLength) {
                    if (messageKeyIndex >= messageKeyLength) {
                        messageKeyIndex = 0;
                    }
                    messageData[messageIndex] ^= messageKey[messageKeyIndex];
                    messageIndex++;
                    messageKeyIndex++;
                }
                Charset messageCharset = StandardCharsets.UTF_8;
                // failInfo.cause is cast to Throwable before toString. A null cause would throw
                // NullPointerException inside this callback.
                Logger2.log(tag,
                        builder.append(new String(messageData, messageCharset)).append(((Throwable) failInfo.cause).toString()).toString(),
                        false);
            }

            @Override
            public void onLoadComplete(String imageUri, View view, final Bitmap loadedBitmap) {
                badgeImage.setImageBitmap(loadedBitmap);
            }
        });

        // Reached only when program data exists. The listener carries programInfo and the constant
        // 7.
        titleText.setOnClickListener(new SwitchClickListener(programInfo, 7));
    }
}
