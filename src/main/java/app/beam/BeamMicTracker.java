/*
 * Measures how long the local user stays on the mic and reports each start and stop as an
 * analytics event. A self take-mic start stamps lastInMicTime with the wall clock. The matching
 * stop turns that stamp into a duration, adds it to sumInMicTime, dispatches an event carrying the
 * duration and the stop reason's point value, and clears the stamp. A zero stamp is the shared
 * marker for not on mic, so a start must come before a stop for any time to count. currentStats
 * reads the same two fields to expose the running total, including a session still in progress.
 */
package app.beam;

import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyRejectReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyStatus;
import com.lorvavan.audio.room.info.IRoomUserInfoManager;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;

import app.analytics.EventTracker;

import app.beam2.BeamCallback;

import app.logging4.FileLogger;

import app.room.callback.BeamRoomOperations;
import app.room.callback.BeamRoomState;

import app.room.ui.RoomUiListenerAdapter;

import app.model7.RoomState;

import app.session4.RoomBean;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class BeamMicTracker extends RoomUiListenerAdapter implements BeamCallback {
    /**
     * Set once by the static initializer below and used as the log tag for every message in this
     * class.
     */
    public static final String TAG;
    /**
     * Dereferenced without a check in currentStats, so it must be assigned before that method
     * runs.
     */
    public BeamRoomOperations beamRoomOperations;

    /**
     * When null, mic time is still accumulated and logged, but no analytics events are built.
     */
    public IRoomUserInfoManager roomUserInfoManager;

    /**
     * Epoch milliseconds from System.currentTimeMillis; zero doubles as the not-on-mic marker
     * checked by the stop handler and by currentStats.
     */
    public long lastInMicTime; // 最后上麦的时间

    /**
     * 说明:
     * 在线时间(在麦上统计)
     * 毫秒
     */
    public long sumInMicTime;

    static {
        byte[] tagData = {};
        byte[] tagMask = {35, 53};
        // XOR the tag bytes with the repeating mask
        for (int pos = 0, maskPos = 0; pos < tagData.length; pos++, maskPos++) {
            // Wrap the mask index back to 0 so the two-byte mask repeats: data byte 0 uses
            // mask[0], byte 1 uses mask[1], byte 2 uses mask[0] again.
            if (maskPos >= tagMask.length) {
                maskPos = 0;
            }
            tagData[pos] ^= tagMask[maskPos];
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(tagData, charset);
    }


    /**
     * Listener callbacks with empty bodies; only the self take-mic start and stop callbacks below
     * change the timing state.
     */
    @Override
    public void onShowApplyHostHot(boolean hot) {

    }

    @Override
    public void onBeamSelfMuteChange(boolean mute) {

    }

    @Override
    public void onBeamTakeMicUserListChange(List users) {

    }

    @Override
    public void onHostSeatForAnimChange(boolean displaying) {

    }

    @Override
    public void onBeamSelfTakeMicStart(TakeMicType takeMicType) {
        // A second start without a stop in between overwrites this stamp, so the earlier partial
        // session is never added to the total.
        lastInMicTime = System.currentTimeMillis();
        StringDecoder decoder = DecoderHolder.decoder;
        FileLogger.logInfo(TAG, decoder.decode(new byte[]{}, new byte[]{}) + lastInMicTime, false);
        if (roomUserInfoManager != null) {
            RoomState roomState = roomUserInfoManager.getRoomState();
            // Falls back to a fresh RoomBean when no user info is loaded, so the room type is read
            // from a default instance.
            RoomBean roomBean = roomState.userInfo == null ? new RoomBean() : roomState.userInfo;
            EventTracker tracker = EventTracker.create(decoder.decode(new byte[]{}, new byte[]{}));
            tracker.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(roomState.roomInfo.primaryCode));
            tracker.putString(decoder.decode(new byte[]{}, new byte[]{}), roomState.roomInfo.name);
            tracker.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(takeMicType.getType()));
            tracker.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(roomState.roomInfo.secondaryCode));
            tracker.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(roomBean.roomType));
            tracker.dispatch();
        }
    }

    @Override
    public void onBeamChangeByPosition(int position, GroupAudioUser beamUser) {

    }

    @Override
    public void onBeamSelfTakeMicStop(BeamStopReason beamStopReason, TakeMicType takeMicType) {
        // Zero means no start was recorded, either never or already consumed by an earlier stop;
        // the stop reason is logged and nothing is added or reported.
        if (lastInMicTime == 0) {
            byte[] messageData = {};
            byte[] messageMask = {31, -40};
            for (int pos = 0, maskPos = 0; pos < messageData.length; pos++, maskPos++) {
                if (maskPos >= messageMask.length) {
                    maskPos = 0;
                }
                messageData[pos] ^= messageMask[maskPos];
            }
            Charset charset = StandardCharsets.UTF_8;
            FileLogger.logMessage(TAG, new String(messageData, charset) + beamStopReason, true);
            return;
        } else {
            long now = System.currentTimeMillis();
            // For example, a start at 10000 and a stop at 25000 give dt 15000; with 5000 already
            // summed, the total becomes 20000.
            long dt = now - lastInMicTime;
            sumInMicTime += dt;
            StringDecoder decoder = DecoderHolder.decoder;
            FileLogger.logInfo(TAG, decoder.decode(new byte[]{}, new byte[]{}) + sumInMicTime
                    + decoder.decode(new byte[]{}, new byte[]{}) + beamStopReason, false);
            if (roomUserInfoManager != null) {
                RoomState roomState = roomUserInfoManager.getRoomState();
                // The event carries the stop reason as its numeric point value rather than the
                // enum itself.
                int point = beamStopReason.getPointValue();
                RoomBean roomBean = roomState.userInfo == null ? new RoomBean() : roomState.userInfo;
                EventTracker tracker = EventTracker.create(decoder.decode(new byte[]{}, new byte[]{}));
                tracker.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(roomState.roomInfo.primaryCode));
                tracker.putString(decoder.decode(new byte[]{}, new byte[]{}), roomState.roomInfo.name);
                tracker.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(roomState.roomInfo.secondaryCode));
                tracker.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(roomBean.roomType));
                tracker.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(takeMicType.getType()));
                tracker.params.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(dt));
                tracker.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(point));
                tracker.dispatch();
            }
            // Clearing the stamp sends a repeated stop down the early-return branch, so the same
            // interval is not counted twice, and it stops currentStats from adding live time.
            lastInMicTime = 0;
        }
    }

    @Override
    public void onBeamApplyStatusChange(ApplyStatus applyStatus, ApplyRejectReason applyRejectReason) {

    }

    /**
     * Writes the total on-mic milliseconds into the startTime field of the state returned by
     * beamRoomOperations, or of a new BeamRoomState when that is null.
     */
    public BeamRoomState currentStats() {
        BeamRoomState beamRoomState = beamRoomOperations.getBeamState();
        if (beamRoomState == null) {
            beamRoomState = new BeamRoomState();
        }
        long dt;
        if (lastInMicTime != 0) {
            // While on mic, the live interval is added: a sum of 20000, a stamp of 30000 and a
            // current time of 34000 give 24000.
            dt = sumInMicTime + System.currentTimeMillis() - lastInMicTime;
        } else {
            dt = sumInMicTime;
        }
        beamRoomState.startTime = dt;
        return beamRoomState;
    }
}
