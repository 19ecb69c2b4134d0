/*
 * Handles the result of an image upload for a safe image message. On success with code 200 it
 * stores the returned thumbnail and original links in the content. On any success event, a
 * non-null callback is told it succeeded. On failure it logs the response's error and status
 * details and reports failure for the stored message.
 */
package com.live.imutil;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.text.ConvertHelper;

import com.im.imhttp.IMHttpRequest;
import com.im.imhttp.IMHttpResponse;
import com.im.imhttp.IMHttpUploadFile;
import com.zalvirix.immsgmodel.SafeImageMsgContent;

import io.rong.imlib.model.Message;

public class ImageUploadListener implements IMHttpUploadFile.CMHttpUploadIMFileListener {
    public final SafeImageMsgContent content;
    public final IMManager.UploadCallback callback;
    public final Message message;

    public ImageUploadListener(IMSessionManager manager, IMManager.UploadCallback callback, Message message, SafeImageMsgContent content) {
        super();
        this.callback = callback;
        this.message = message;
        this.content = content;
    }

    @Override
    public void onCMHttpUploadIMFileSuccessed(int code, String thumbnailUrl, String originUrl) {
        // Any code other than 200 leaves the content's links unchanged, yet the callback below
        // still receives onSuccess.
        if(code == 200) {
            content.setThumbnailUrl(thumbnailUrl);
            content.setOriginalUrl(originUrl);
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response) {
        // Error code, response code, error message and response message are appended in that
        // order, each after a decoded separator piece.
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(response.mErrorCode);
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(response.mResponseCode);
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(response.mErrorMsg);
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(response.mResponseMessage);
        ConvertHelper.writeLog(decoder, new byte[]{2}, new byte[]{}, builder, true);
        IMSessionManager.SendMessageCallback.notifyFailure(callback, message);
    }
}
