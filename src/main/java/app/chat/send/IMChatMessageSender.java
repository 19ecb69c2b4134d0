/*
 * Sends chat text, images and room messages through an IMStateMachine and turns each result into a
 * Boolean callback. Text is wrapped in a ChatSendTask posted to the state machine's handler.
 * Images are either sent directly or uploaded first, and room messages go to a BitmapCompressTask
 * on the IO handler. The stateMachine field is the shared state: sendMessage fills it from
 * imService when it is null, while sendImage and sendRoomMessage only read it. Failed text sends
 * also show a toast for three known statuses.
 */
package app.chat.send;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.util.Consumer;

import com.galvatix.video.chat.msgcontent.ChatImageContent;
import com.lorvavan.audio.im.ChatSendTask;
import com.lorvavan.audio.im.IMStateMachine;
import com.lorvavan.audio.im.IMStatusSendStatus;
import com.lorvavan.live.R;

import app.bridge.ServiceHelper;
import app.chat4.ImSendListener;
import app.chat4.BitmapCompressTask;
import app.chat4.SendStatusCallback;
import app.context.AppGlobals;
import app.live.config.ThreadHandlers;
import app.live.config.ToastUtils;
import app.logging4.FileLogger;
import app.resource.ResourceHelper;
import app.room.ui.RoomUiListenerAdapter;
import app.room.view.RoomViewHost;

import codec.DecoderHolder;

import textmsg.TextMessageRequest;

import codec.StringDecoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class IMChatMessageSender extends RoomUiListenerAdapter implements ChatMessageSender {

    public RoomViewHost imService;
    /**
     * Null until set from outside or fetched by sendMessage; while null, sendImage and
     * sendRoomMessage return without calling their callback.
     */
    public IMStateMachine stateMachine;

    static {
        // XOR-decode the obfuscated bytes at class load; the result is not kept
        byte[] encoded = {};
        byte[] keyBytes = {-88, -74};
        int length = encoded.length;
        int keyLength = keyBytes.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            // Wraps the key index so the two key bytes repeat across the data: positions 0, 1, 2,
            // 3 use key bytes 0, 1, 0, 1.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= keyBytes[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
    }

    @Override
    public void sendImage(ChatImageContent imageContent, Consumer<Boolean> callback) {
        if (stateMachine != null) {
            if (imageContent == null) {
                return;
            }
            // TextUtils.isEmpty treats null as empty, so only a non-empty thumbnail URL takes the
            // direct send, which gets no status callback; otherwise the image goes through
            // uploadAndSendImage, with both listeners holding the caller's callback.
            if (!TextUtils.isEmpty(imageContent.getThumbnailUrl())) {
                stateMachine.sendImageContent(imageContent, callback, null);
            } else {
                stateMachine.uploadAndSendImage(imageContent,
                        new ImSendListener(stateMachine, imageContent, callback),
                        new SendStatusCallback(stateMachine, imageContent, callback));
            }
        }
    }

    @Override
    public void sendMessage(final TextMessageRequest message, final Consumer<Boolean> callback) {
        // Only this method fetches the state machine, so a sendMessage call can also enable later
        // image and room sends.
        if (stateMachine == null && imService != null) {
            stateMachine = imService.getRoomStateMachine();
        }
        if (stateMachine != null) {
            Consumer<IMStatusSendStatus> innerCallback = new Consumer<IMStatusSendStatus>() {
                @Override
                public void accept(IMStatusSendStatus imStatusSendStatus) {
                    if (imStatusSendStatus == IMStatusSendStatus.Success) {
                        if (callback != null) {
                            callback.accept(Boolean.TRUE);
                        }
                    } else {
                        // Statuses other than these three report false without a toast.
                        if (imStatusSendStatus == IMStatusSendStatus.SensitiveWords) {
                            showToast(R.string.cr);
                        } else if (imStatusSendStatus == IMStatusSendStatus.NotJoinRoom) {
                            showToast(R.string.bjh);
                        } else if (imStatusSendStatus == IMStatusSendStatus.NotConnect) {
                            showToast(R.string.bjg);
                        }
                        if (callback != null) {
                            callback.accept(Boolean.FALSE);
                        }
                    }
                    StringDecoder decoder = DecoderHolder.decoder;
                    FileLogger.logInfo(decoder.decode(new byte[]{}, new byte[]{}),
                            decoder.decode(new byte[]{}, new byte[]{}) + String.valueOf(message)
                            + decoder.decode(new byte[]{}, new byte[]{}) + imStatusSendStatus,
                            true);
                }
            };
            // Posting queues the send on the state machine's handler instead of running it on the
            // caller's thread.
            stateMachine.handler.post(new ChatSendTask(stateMachine, message, innerCallback));
        } else {
            // With no state machine the caller is told false at once, unlike sendImage and
            // sendRoomMessage, which stay silent.
            if (callback != null) {
                callback.accept(Boolean.FALSE);
            }
        }
    }

    @Override
    public void sendRoomMessage(ServiceHelper roomMessage, Consumer<Boolean> callback) {
        if (stateMachine != null) {
            if (roomMessage == null) {
                return;
            }
            // The compress task runs on the shared IO handler, not the state machine's handler,
            // and carries the caller's callback with it.
            ThreadHandlers.getIoHandler().post(new BitmapCompressTask(stateMachine, roomMessage, callback));
        }
    }

    /**
     * Resolves the string resource through ResourceHelper and shows it as a short toast on the
     * application context.
     */
    public void showToast(@StringRes int resstr) {
        ToastUtils.showToastText(AppGlobals.application, ResourceHelper.getInstance().getString(resstr), Toast.LENGTH_SHORT);
    }
}
