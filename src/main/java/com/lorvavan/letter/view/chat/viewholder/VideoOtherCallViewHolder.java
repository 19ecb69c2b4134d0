/*
 * Binds a call-record row for the other party: the time text, their avatar with a click listener,
 * and a status line. For message type 61, the status comes from two fields of the JSON in extra
 * and shows a formatted duration. For any other type, the status is simply the message content.
 */
package com.lorvavan.letter.view.chat.viewholder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import call.AvatarClickListener;

import app.chat.letter.ChatAdapter;
import app.chat.letter.ChatMessage;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorvavan.live.R;


import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.portrait.HeadPortraitView;

import app.resource.ResourceHelper;

import app.dispatch3.TaskInfo;

public class VideoOtherCallViewHolder extends BaseViewHolder {

    public final HeadPortraitView avatarView;
    public final LMAppCompatTextView statusText;

    public VideoOtherCallViewHolder(@NonNull View itemView, int viewType) {
        super(itemView, viewType);

        avatarView = itemView.findViewById(R.id.le);
        statusText = itemView.findViewById(R.id.cub);
    }

    @Override
    public void bind(ChatMessage chatMessage, int position, TaskInfo info) {
        ChatAdapter.bindTimeText(messageText, chatMessage);
        avatarView.setPortraitUrl(chatMessage.avatarUrl, R.drawable.uy);
        avatarView.setOnClickListener(new AvatarClickListener(this, chatMessage, 4));

        if (chatMessage.type == 61) {
            String extra = chatMessage.extra;
            // Cleared first so that the row stays empty rather than keeping an older status when
            // parsing fails or the check below does not pass.
            statusText.setAppText("");
            try {
                // A non-JSON extra throws JSONException, which is caught below and logged, leaving
                // the status empty.
                JSONObject object = new JSONObject(extra);
                // Both field names are built with the same cycling two-byte XOR, over 13 bytes
                // here and 7 bytes for the second key.
                byte[] longKeyData = {96, -93, 111, -82, 92, -90, 118, -80, 98, -74, 106, -83, 109};
                byte[] longKeyMask = {3, -62};
                int longIndex = 0;
                int longMaskIndex = 0;
                while (longIndex < 13) {
                    if (longMaskIndex >= 2) {
                        longMaskIndex = 0;
                    }
                    longKeyData[longIndex] ^= longKeyMask[longMaskIndex];
                    longIndex++;
                    longMaskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // optLong returns the fallback 0 when the field is missing or cannot be read as a
                // number, and the check below treats 0 as no duration.
                long longValue = object.optLong(new String(longKeyData, charset), 0L);
                byte[] stringKeyData = {40, -126, 37, -103, 46, -125, 63};
                byte[] stringKeyMask = {75, -19};
                int stringIndex = 0;
                int stringMaskIndex = 0;
                while (stringIndex < 7) {
                    if (stringMaskIndex >= 2) {
                        stringMaskIndex = 0;
                    }
                    stringKeyData[stringIndex] ^= stringKeyMask[stringMaskIndex];
                    stringIndex++;
                    stringMaskIndex++;
                }
                Charset stringCharset = StandardCharsets.UTF_8;
                // optString returns an empty string when the field is missing, which fails the
                // isEmpty check below.
                String stringValue = object.optString(new String(stringKeyData, stringCharset));
                // Text is set only when both values are present. For example, a value of 0 or an
                // empty string leaves statusText empty for this row.
                if (longValue > 0L && !TextUtils.isEmpty(stringValue)) {
                    // The duration text from formatDuration is inserted into string resource agn.
                    statusText.setAppText(ResourceHelper.getInstance().formatString(R.string.agn, app.util3.ChatUtils.formatDuration(longValue)));
                }
            } catch (JSONException e) {
                Logger2.log("VideoOtherCallViewHolder", e, true);
            }
        } else {
            // Every type other than 61 shows the raw content with no JSON parsing.
            statusText.setAppText(chatMessage.content);
        }
    }
}
