package com.lorvavan.audio.room.max.presenter.beam.request;

import com.lorvavan.audio.bean.GroupAudioUser;

import java.util.ArrayList;
import java.util.List;

import com.lorvavan.audio.room.core.module.beam.BeamStopReason;

import codec.DecoderHolder;

/**
 * The operations a mic-seat message carries, and the reasons the server gives for taking a user
 * off a seat.
 */
public class BeamOperateMessage {

    public static final String ACTION_ONLINE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION_OUTLINE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION_CLEAR = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION_SWITCH_ROOM = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION_MUTE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION_UNMUTE = DecoderHolder.decode(new byte[]{}, new byte[]{});

    /** The reason code of an operation the user did on their own seat. */
    public static final int REASON_BY_SELF = 1;

    /** What happened: one of the ACTION_ values. */
    public String action = "";
    /** The server's reason code (see {@link OutLineReason}). */
    public int reason;
    /** The user the operation was done to. */
    public String operateUid = "";
    /** Server time of the operation, milliseconds. */
    public long time;
    /** Every seat after the operation. */
    public List<GroupAudioUser> userList = new ArrayList<>();
    /** Indexes of the seats whose mic is disabled (locked). */
    public List<Integer> micDisableList = new ArrayList<>();

    public String getAction() {
        return action;
    }

    public int getReason() {
        return reason;
    }

    public String getOperateUid() {
        return operateUid;
    }

    public long getTime() {
        return time;
    }

    public List<GroupAudioUser> getUserList() {
        return userList;
    }

    public List<Integer> getMicDisableList() {
        return micDisableList;
    }

    @Override
    public String toString() {
        return "BeamOperateMessage{action=" + action + ", reason=" + reason + ", operateUid="
                + operateUid + ", time=" + time + ", users=" + (userList != null ? userList.size() : 0)
                + ", micDisable=" + micDisableList + '}';
    }

    public enum OutLineReason {
        Self(BeamStopReason.Self),
        SwitchRoom(BeamStopReason.SwitchRoom),
        Timeout(BeamStopReason.Take_Mic_Timeout),
        BeamFreeze(BeamStopReason.Beam_Freeze);

        public final BeamStopReason stopReason;

        OutLineReason(BeamStopReason stopReason) {
            this.stopReason = stopReason;
        }

        /** The code shares the stop reason's point value. */
        public int getCode() {
            return stopReason.getPointValue();
        }

        /** The stop reason for a server reason code; unknown codes mean the server took the seat. */
        public static BeamStopReason get(int code) {
            for (OutLineReason reason : values()) {
                if (reason.getCode() == code) {
                    return reason.stopReason;
                }
            }
            return BeamStopReason.Take_Mic_Server_Leave_Mic;
        }
    }
}
