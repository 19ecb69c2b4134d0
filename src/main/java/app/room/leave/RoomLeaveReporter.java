/*
 * Reports a user leaving a room: onLeaveRequested measures the time spent since enterTime, writes
 * a log line, and, when a room config is present, dispatches an analytics event. That event is
 * built from room info, user info, chat message count, the presenter's currentStats(), leave type,
 * entry source and accumulatedTime. The presenter and chat logger are optional, falling back to
 * null stats and zero messages.
 */
package app.room.leave;

import com.lorvavan.audio.room.page.RoomFromType;
import com.lorvavan.audio.room.request.RoomLeaveType;

import app.analytics.AbstractTrackEvent;
import app.analytics.EventTracker;
import app.beam.BeamMicTracker;
import app.chat.input.ChatMessageLogger;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.logging4.FileLogger;
import app.model7.RoomState;
import app.room.callback.BeamRoomState;
import app.room.ui.RoomUiListenerAdapter;
import app.session4.RoomBean;
import app.session4.SummaryInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class RoomLeaveReporter extends RoomUiListenerAdapter {

    public RoomFromType fromType = RoomFromType.Default;
    public RoomState roomConfig;
    public BeamMicTracker roomPresenter;
    public ChatMessageLogger userState;

    /**
     * Compared with System.currentTimeMillis(), so it is expected in epoch milliseconds.
     */
    public long enterTime;
    public long roomDuration;
    public long accumulatedTime;

    @Override
    public void onLeaveFinished(RoomLeaveType leaveType) {

    }

    @Override
    public void onLeaveRequested(RoomLeaveType leaveType) {
        BeamRoomState roomStats = null;
        if (roomPresenter != null) roomStats = roomPresenter.currentStats();
        int msgCount = userState != null ? userState.chatMsgCount : 0;
        // A null leave type is reported as 1, while the log line below prints the raw leaveType.
        int leaveTypeValue = leaveType != null ? leaveType.getPointValue() : 1;

        // Kept in the field as well as reported; e.g. enterTime 1,000 and a clock of 61,000 give
        // 60,000 ms.
        roomDuration = System.currentTimeMillis() - enterTime;

        StringDecoder decoder = DecoderHolder.decoder;
        FileLogger.logInfo(reportEventName,
                decoder.decode(new byte[]{}, new byte[]{}) + msgCount
                + decoder.decode(new byte[]{}, new byte[]{}) + leaveType
                + decoder.decode(new byte[]{}, new byte[]{}) + roomDuration
                + decoder.decode(new byte[]{}, new byte[]{}) + roomStats, false);
        RoomState roomConfig = this.roomConfig;
        int fromTypeValue = fromType.getPointValue();
        long roomDuration = this.roomDuration;
        long accumulatedTime = this.accumulatedTime;

        // Without a room config only the log line is written; roomInfo is read without a null
        // check, so it must be set whenever roomConfig is.
        if (roomConfig != null) {
            // Fallback objects keep the reads below from failing when user info or stats are
            // absent.
            SummaryInfo roomUserInfo = roomConfig.userInfo != null ? roomConfig.userInfo : new RoomBean();
            BeamRoomState roomState = roomStats != null ? roomStats : new BeamRoomState();
            AbstractTrackEvent event =
                    EventTracker.create(decoder.decode(new byte[]{}, new byte[]{}));
            event.params.put(decoder.decode(new byte[]{}, new byte[]{}), roomConfig.roomInfo.roomId);
            event.putString(decoder.decode(new byte[]{}, new byte[]{}), roomConfig.roomInfo.country);
            event.putString(decoder.decode(new byte[]{}, new byte[]{}), roomUserInfo.name);
            event.params.put(decoder.decode(new byte[]{}, new byte[]{}), fromTypeValue);
            event.params.put(decoder.decode(new byte[]{}, new byte[]{}), roomConfig.roomInfo.roomType);
            // 1: took part in the chat, 2: did not
            event.params.put(decoder.decode(new byte[]{}, new byte[]{}), msgCount > 0 ? 1 : 2);
            // Uses the same 1/2 convention as the chat flag above, driven by the stats' enabled
            // flag.
            event.params.put(decoder.decode(new byte[]{}, new byte[]{}), roomState.enabled ? 1 : 2);
            event.params.put(decoder.decode(new byte[]{}, new byte[]{}), msgCount);
            event.params.put(decoder.decode(new byte[]{}, new byte[]{}), leaveTypeValue);
            event.params.put(decoder.decode(new byte[]{}, new byte[]{}), roomDuration);
            event.params.put(decoder.decode(new byte[]{}, new byte[]{}), roomState.startTime);
            event.params.put(decoder.decode(new byte[]{}, new byte[]{}), accumulatedTime);
            event.putString(decoder.decode(new byte[]{}, new byte[]{}), roomConfig.roomInfo.userId);

            event.dispatch();
        }
    }

    @Override
    public void onPageHidden() {

    }

    // log tag, XOR-decoded at class load
    public static final String reportEventName;

    static {
        byte[] data = {};
        byte[] key = {-128, -10};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        // Key bytes are reused cyclically: with this two-byte key, data indices 0, 1, 2, 3 are
        // XORed with key indices 0, 1, 0, 1.
        while (i < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Assigned once in the static initializer, so it is ready before any instance logs with
        // it.
        reportEventName = new String(data, charset);
    }
}
