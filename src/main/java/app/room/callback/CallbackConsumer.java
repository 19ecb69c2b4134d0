/*
 * Adapts three unrelated callbacks to the single Consumer interface and picks the behaviour from
 * the type given at construction. Type 0 handles a beam request response, type 1 re-sends a
 * whisper chat message, and any other value refreshes a whisper dialog's list. The target must be
 * of the class that the chosen branch casts to, or accept throws ClassCastException. The value
 * passed to accept is cast the same way.
 */
package app.room.callback;

import android.text.TextUtils;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.letter.ChatMessage;

import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;
import com.lorvavan.audio.room.whisper.RoomWhisperChatActivity;
import com.lorvavan.audio.room.whisper.RoomWhisperChatViewModel;
import com.lorvavan.audio.room.whisper.RoomWhisperDialog;
import com.lorvavan.audio.room.whisper.WhisperMessageHandler;
import com.lorvavan.letter.message.rong.MsgScene;

import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;
import app.request6.MessageRequest2;

public final class CallbackConsumer implements Consumer {
    /**
     * Receiver of the callback. Its required class depends on type.
     */
    public final Object target;
    public final int type;

    public CallbackConsumer(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                BeamRoomPresenter.ResponseCallback responseCallback = (BeamRoomPresenter.ResponseCallback) this.target;
                BeamResponseCode beamResponseCode = (BeamResponseCode) obj;
                // Throws a NullPointerException right here if the target is null.
                responseCallback.getClass();
                // Each success stamps the current time, and later failures measure against it.
                if (beamResponseCode == BeamResponseCode.Success) {
                    responseCallback.presenter.lastTickMillis = System.currentTimeMillis();
                } else if (beamResponseCode == BeamResponseCode.ERR_MIC_NOT_PERSON) {
                    // Only the host ends the beam on this code. For other users the response has
                    // no effect.
                    if (responseCallback.presenter.isHost()) {
                        responseCallback.presenter.endBeam(BeamStopReason.Take_Mic_Server_Leave_Mic);
                    }
                } else if (responseCallback.presenter.lastTickMillis > 0) {
                    // Integer division truncates to whole seconds. 150999 ms gives 150 and the
                    // beam continues, while 151000 ms gives 151, which exceeds 150 and ends the
                    // beam with the timeout reason.
                    long currentTimeMillis = (System.currentTimeMillis() - responseCallback.presenter.lastTickMillis) / 1000;
                    BeamRoomPresenter beamRoomPresenter = responseCallback.presenter;
                    // no successful response for more than 150 seconds
                    if (currentTimeMillis > 150L) {
                        beamRoomPresenter.endBeam(BeamStopReason.Take_Mic_Timeout);
                        return;
                    }
                    return;
                } else {
                    // Failures before any success, when lastTickMillis is not above zero, are
                    // ignored. The timeout can fire only after at least one success has been
                    // recorded.
                    return;
                }
                return;
            case 1:
                RoomWhisperChatActivity roomWhisperChatActivity = (RoomWhisperChatActivity) this.target;
                ChatMessage chatMessage = (ChatMessage) obj;
                RoomWhisperChatViewModel roomWhisperChatViewModel = roomWhisperChatActivity.viewModel;
                roomWhisperChatViewModel.getClass();
                // Re-sends only a non-null message that has text and a status of 1. Any other
                // message is left unchanged.
                if (chatMessage != null && !TextUtils.isEmpty(chatMessage.text) && chatMessage.status == 1) {
                    // Keeps the previous send time before overwriting it, and hands it to the
                    // WhisperMessageHandler together with the message.
                    long j = chatMessage.sendTime;
                    chatMessage.sendTime = System.currentTimeMillis();
                    MessageRequest2 messageRequest2 = new MessageRequest2(chatMessage.senderId, roomWhisperChatViewModel.roomInfo.roomId, chatMessage.text, chatMessage.msgType, MsgScene.IM.getScene());
                    // The request carries the same timestamp that was just written to the message.
                    messageRequest2.timestamp = chatMessage.sendTime;
                    ((ChatCallback) ChatLoader.getInstance().payload).onProfileUpdated(messageRequest2, new WhisperMessageHandler(roomWhisperChatViewModel, j, chatMessage));
                    return;
                }
                return;
            default:
                RoomWhisperDialog roomWhisperDialog = (RoomWhisperDialog) this.target;
                // The Boolean value is not used. Any result triggers a full list refresh, but only
                // when the adapter exists.
                Boolean bool = (Boolean) obj;
                RecyclerView.Adapter adapter = roomWhisperDialog.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
