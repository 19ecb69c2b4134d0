/*
 * A Runnable that either fails a message request locally or sends it over HTTP. When offline is
 * set and the request's msgType is 1, it stamps expireTime, builds the message with status 281 and
 * shows a toast. Otherwise it attaches a ResponseHandler as the request's callback and hands the
 * request to HttpManager.
 */
package app.analytics3;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

import app.context.AppGlobals;
import app.live.config.ToastUtils;
import app.request6.MessageRequest2;
import com.galvatix.video.chat.wordcheck.WordChecker;

import java.util.Objects;

public final class RequestTask implements Runnable {
    public final WordChecker.Callback listener;
    public final boolean offline;
    public final MessageRequest2 request;
    public final MessageBuilder builder;

    @Override
    public final void run() {
        WordChecker.Callback sender = this.listener;
        // The listener is checked before either branch, so a null listener throws even on the
        // offline path, which never uses it.
        Objects.requireNonNull(sender);
        if (this.offline && this.request.msgType == 1) {
            this.request.expireTime = System.currentTimeMillis();
            this.builder.buildMessage(281, this.request);

            ToastUtils.showToastRes(AppGlobals.application, R.string.ir, 0);
        } else {
            // The callback must be attached before send, so that the HTTP result reaches
            // ResponseHandler.
            this.request.callback = new ResponseHandler(sender, this.request, this.builder);
            HttpManager.getInstance().send(this.request);
        }
    }

    public RequestTask(WordChecker.Callback sender, boolean flag, MessageRequest2 messageRequest2, MessageBuilder messageBuilder) {
        this.listener = sender;
        this.offline = flag;
        this.request = messageRequest2;
        this.builder = messageBuilder;
    }
}
