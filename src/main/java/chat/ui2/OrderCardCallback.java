/*
 * Handles the server result of sending an order card from a chat fragment. On failure it logs the
 * exception text. On success it compares the response code with two decoded values. The first
 * match passes the fragment's last request to handleSendResult with state 1. The second match
 * builds a sent order-card message when an id is present and posts it to the handler as what 601.
 * Both callbacks return early once the fragment is no longer added, so no UI work runs after it is
 * detached.
 */
package chat.ui2;

import codec.DecoderHolder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import api.ApiResponse;
import app.http3.ResultListener;
import codec.StringDecoder;
import com.sobot.chat.api.model.OrderCardContentModel;
import com.sobot.chat.api.model.ZhiChiMessageBase;
import com.sobot.chat.api.model.ZhiChiReplyAnswer;
import fragments.ChatFragment;
import utils.Logger2;

import java.util.Calendar;
import java.util.HashMap;

public class OrderCardCallback implements ResultListener {

    public final ChatFragment chat;
    public final Handler handler;
    /**
     * Id given to the built message; a null or empty id skips building the message in the second
     * success branch.
     */
    public final String messageId;

    public final OrderCardContentModel orderContent;

    public OrderCardCallback(ChatFragment chat, String messageId, OrderCardContentModel orderContent, Handler handler) {
        this.chat = chat;
        this.messageId = messageId;
        this.orderContent = orderContent;
        this.handler = handler;
    }

    @Override
    public void onFailure(Exception e, String s) {
        if (!chat.isAdded()) {
            return;
        }
        HashMap<String, String> error = new HashMap<>();
        // Joins the exception text and the extra message with no separator.
        String details = e.toString() + s;
        StringDecoder decoder = DecoderHolder.decoder;
        error.put(decoder.decode(new byte[]{}, new byte[]{}), details);
        Logger2.d(error, decoder.decode(new byte[]{}, new byte[]{}));
        decoder.decode(new byte[]{}, new byte[]{});
        e.toString();
    }

    @Override
    public void onSuccess(Object result) {
        ApiResponse response = (ApiResponse) result;
        if (!chat.isAdded()) {
            return;
        }
        StringDecoder decoder = DecoderHolder.decoder;
        // equals is called on the decoded constant, so a null response.code fails the match
        // instead of throwing.
        if (decoder.decode(new byte[]{-122}, new byte[]{-76, -13}).equals(response.code)) {
            chat.handleSendResult(chat.lastRequest, 1);
        } else if (decoder.decode(new byte[]{-49}, new byte[]{-2, 66}).equals(response.code)) {
            if (!TextUtils.isEmpty(this.messageId)) {
                // Marks the card as sent on the fragment before the message is built and posted.
                chat.cardSent = true;
                ZhiChiMessageBase msg = new ZhiChiMessageBase();
                msg.setId(this.messageId);
                msg.setOrderCardContent(this.orderContent);
                msg.setSenderType(decoder.decode(new byte[]{-64}, new byte[]{-16, -15}));
                msg.setSendSuccessState(1);
                ZhiChiReplyAnswer answer = new ZhiChiReplyAnswer();
                answer.setMsgType(decoder.decode(new byte[]{}, new byte[]{-57, -23}));
                msg.setAnswer(answer);
                // Timestamp in epoch milliseconds, written as a decimal string.
                msg.setT(Calendar.getInstance().getTime().getTime() + "");
                // The message comes from the handler's pool and is handled later on the handler's
                // thread, not inside this callback.
                Message msgError = handler.obtainMessage();
                msgError.what = 601;
                msgError.obj = msg;
                handler.sendMessage(msgError);
            }
        }
    }

}
