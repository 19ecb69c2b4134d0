/*
 * Relays one file upload's events for a conversation message. On failure it builds a log line from
 * the two codes and two texts, writes it, then reports failure for the stored message through the
 * callback. On progress it turns completed bytes into a whole percentage for the callback. On
 * success it reads the uploaded file's link and expiry from the upload token data. It passes them,
 * with the conversation type, target, content and five extra strings captured at construction, to
 * the manager's internal send, which carries on sending the message.
 */
package com.live.imutil;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.text.ConvertHelper;
import logutil.StringFieldAppender;
import numutil.IntFieldAppender;

import com.im.imlogic.uploader.IMUploadListener;
import com.im.imlogic.uploader.IMUploadTokenModel;
import com.im.imlogic.uploader.IMUploaderContext;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class ConversationUploadListener implements IMUploadListener {
    public final Conversation.ConversationType conversationType;
    public final String targetId;
    public final String extraOne;
    public final String extraTwo;
    public final String extraThree;
    public final String extraFour;
    public final String extraFive;
    public final IMManager.UploadCallback callback;
    public final Message message;
    public final IMSessionManager manager;
    public final MessageContent sentContent;

    public ConversationUploadListener(IMSessionManager manager, IMManager.UploadCallback callback, Conversation.ConversationType conversationType,
            String targetId,
            MessageContent sentContent,
            String extraOne,
            String extraTwo,
            String extraThree,
            String extraFour,
            String extraFive,
            Message message) {
        super();
        this.manager = manager;
        this.callback = callback;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.sentContent = sentContent;
        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
        this.extraThree = extraThree;
        this.extraFour = extraFour;
        this.extraFive = extraFive;
        this.message = message;
    }

    @Override
    public void onIMUploadFailed(IMUploaderContext context, int what, String text, int code, String text2) {
        StringBuilder info = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        // The two codes are appended before the two texts, and the entry is written before the
        // failure is reported.
        IntFieldAppender.append(decoder, new byte[]{}, new byte[]{}, info, what);
        IntFieldAppender.append(decoder, new byte[]{}, new byte[]{}, info, code);
        StringFieldAppender.append(decoder, new byte[]{}, new byte[]{}, info, text);
        StringFieldAppender.append(decoder, new byte[]{}, new byte[]{}, info, text2);
        ConvertHelper.writeLog(decoder, new byte[]{127}, new byte[]{}, info, true);
        IMSessionManager.SendMessageCallback.notifyFailure(callback, message);
    }
    
     @Override
    public void onIMUploadProgress(IMUploaderContext context) {
        long total = context.mFileSize;
        long percent = 0;
        // A size of zero or less leaves the percentage at 0 instead of dividing by it; for example
        // 512 of 2048 bytes gives 0.25 * 100 = 25, and the cast drops any fraction.
        if (total > 0) {
            percent = (long) ((float) context.mCompleted / total * 100.0);
        }
        callback.onProgress((int) percent);
    }

    @Override
    public void onIMUploadSuccessed(IMUploaderContext context) {
        IMUploadTokenModel.IMUploadTokenDataModel res = context.mUploadModel.data;
        String url = res.fdl;
        String expire = res.fdl_expire;
        // Link and expiry go in the eighth and ninth argument slots, ahead of the fifth extra
        // string, so this order must match the manager's parameter list.
        manager.sendMessageInternal(conversationType, targetId, sentContent, extraOne, extraTwo, extraThree, extraFour, url, expire, extraFive, callback);
    }
}
