/*
 * Handles a seat event for the current live room by posting all of its work to the presenter
 * fragment's handler, so every check below runs at post time rather than at event time. A result
 * is dropped unless the room's bulletin is present, its mode is not 2, it is free, the presenter
 * is not blocked and the result's token matches the room id. For event type 1 it refreshes or
 * closes seats according to the result type, which a pending type on the holder can override. It
 * then records the event on the shared holder and, when forwarding is enabled, hands it to the
 * chat fragment.
 */
package app.chat;

import com.lorvavan.live.R;
import com.lorvavan.livesdk.ChatFraSdk;
import com.lorvavan.user.fra.BaseFra;

import app.feed2.LiveBulletin;
import app.live.config.ToastUtils;
import app.net.request2.DataRequest;
import app.util4.AppUtils;
import app.util5.EventCallback;

import codec.StringDecoder;
import codec.DecoderHolder;

public class ChatMessageCallback implements EventCallback {

    /**
     * Holder shared with the presenter; this callback reads its forwardEnabled and pendingType and
     * writes its index and result fields.
     */
    public final ChatRoomPresenter.ChatRoomHolder host;

    public ChatMessageCallback(ChatRoomPresenter.ChatRoomHolder host) {
        this.host = host;
    }

    @Override
    public void onEvent(final int type, final Object data) {
        BaseFra fragment = host.presenter;
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                LiveBulletin liveData = host.presenter.liveBulletin;
                if (liveData == null || liveData.mode == 2 || !liveData.isFree()) {
                    return;
                }
                if (host.presenter.blocked) {
                    return;
                }
                if (data == null || !(data instanceof DataRequest.Result2)) {
                    return;
                }
                DataRequest.Result2 result2 = (DataRequest.Result2) data;
                // The comparison ignores case, and results for any other room stop here before any
                // holder state is touched.
                if (!result2.token.equalsIgnoreCase(host.presenter.liveBulletin.roomId))
                    return;

                if (type == 1 && host.presenter.isActivityAlive() &&
                        host.presenter.liveBulletin != null) {
                    // A pendingType of -1 means no override; any other value replaces the type
                    // that came with the result.
                    if (host.pendingType != -1) {
                        result2.type = host.pendingType;
                    }
                    // Types 1 and 6 both refresh seats with argument 1, type 4 shows a toast and
                    // closes the seat, and any other type changes nothing here.
                    switch (result2.type) {
                        case 1:
                            host.presenter.refreshSeats(1);
                            break;
                        case 4:
                            ToastUtils.showToastRes(host.presenter.activity,
                                    R.string.zw, 0);
                            host.presenter.closeSeat();
                            break;
                        case 6:
                            host.presenter.refreshSeats(1);
                            break;
                    }
                }
                StringDecoder decoder = DecoderHolder.decoder;
                AppUtils.logWithTag(decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}) + host.forwardEnabled
                        + decoder.decode(new byte[]{}, new byte[]{}) + String.valueOf(host.presenter)
                        + decoder.decode(new byte[]{}, new byte[]{}) + host.presenter.blocked
                        + decoder.decode(new byte[]{}, new byte[]{})
                        + host.presenter.liveBulletin.roomId);
                // Stored for every event that passed the filters, including types other than 1.
                host.index = type;
                host.result = result2;
                if (host.forwardEnabled) {
                    if (type != -1 &&
                            host.presenter.chatFragment != null && !host.presenter.blocked &&
                            host.presenter.liveBulletin.isFree()) {
                        // The override is applied again because this branch can run for event
                        // types that skipped the switch above.
                        if (host.pendingType != -1) {
                            result2.type = host.pendingType;
                        }
                        ChatFraSdk chatFragment = host.presenter.chatFragment;
                        if (chatFragment != null) {
                            chatFragment.onSeatUpdate(type, result2);
                        }
                        // The override is cleared only after a forward is attempted, so while
                        // forwarding is off or its checks fail, the same pendingType keeps
                        // applying to later events.
                        host.pendingType = -1;
                    }
                }
            }
        });
    }
}
