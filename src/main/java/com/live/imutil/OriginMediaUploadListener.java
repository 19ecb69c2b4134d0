/*
 * Receives the events of an upload for a media message's origin file. A failure is logged with its
 * two codes, message and link, then reported for the stored message through the callback. Progress
 * is sent as a truncated whole percentage of completed bytes. A success reads the file link and
 * expiry from the upload token data and stores them in the content as its origin link and
 * expiration before calling onSuccess. A null content or callback is skipped on success, and a
 * null callback is skipped on progress.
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
import com.zalvirix.immsgmodel.CrushMediaBaseMsgContent;

import io.rong.imlib.model.Message;

public class OriginMediaUploadListener implements IMUploadListener {
    public final CrushMediaBaseMsgContent content;
    public final IMManager.UploadCallback callback;
    public final Message message;

    public OriginMediaUploadListener(IMSessionManager manager, IMManager.UploadCallback callback, CrushMediaBaseMsgContent content, Message message) {
        super();
        this.callback = callback;
        this.content = content;
        this.message = message;
    }

    @Override
    public void onIMUploadFailed(IMUploaderContext context, int code, String msg, int httpCode, String url) {
        StringBuilder info = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        IntFieldAppender.append(decoder, new byte[]{}, new byte[]{}, info, code);
        IntFieldAppender.append(decoder, new byte[]{}, new byte[]{}, info, httpCode);
        StringFieldAppender.append(decoder, new byte[]{}, new byte[]{}, info, msg);
        StringFieldAppender.append(decoder, new byte[]{}, new byte[]{}, info, url);
        // Writing the log comes first, then the failure notice for the message.
        ConvertHelper.writeLog(decoder, new byte[]{62}, new byte[]{}, info, true);
        IMSessionManager.SendMessageCallback.notifyFailure(callback, message);
    }

     @Override
    public void onIMUploadProgress(IMUploaderContext context) {
        long total = context.mFileSize;
        long percent = 0;
        if (total > 0) {
            // Without a positive size the percentage stays 0; for example 999 of 1000 bytes gives
            // 99.9, truncated to 99.
            percent = (long) ((float) context.mCompleted / total * 100.0);
        }
        if (callback != null) {
            callback.onProgress((int) percent);
        }
    }

    @Override
    public void onIMUploadSuccessed(IMUploaderContext context) {
        IMUploadTokenModel.IMUploadTokenDataModel res = context.mUploadModel.data;
        String originUrl = res.fdl;
        String originExpiration = res.fdl_expire;

        // Origin link and expiration are set together, and before onSuccess, so the callback never
        // runs ahead of the content update.
        if (content != null) {
            content.setOriginUrl(originUrl);
            content.setOriginExpiration(originExpiration);
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
