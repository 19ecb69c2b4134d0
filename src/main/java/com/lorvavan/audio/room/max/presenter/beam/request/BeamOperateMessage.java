package com.lorvavan.audio.room.max.presenter.beam.request;

import com.lorvavan.audio.room.core.module.beam.BeamStopReason;

/**
 * The operations a mic-seat message carries, and the reasons the server gives for taking a user
 * off a seat.
 */
public class BeamOperateMessage {

    public static final String ACTION_ONLINE = "online";
    public static final String ACTION_OUTLINE = "outline";
    public static final String ACTION_CLEAR = "clear";
    public static final String ACTION_SWITCH_ROOM = "switch_room";
    public static final String ACTION_MUTE = "mute";
    public static final String ACTION_UNMUTE = "unmute";

    /** The reason code of an operation the user did on their own seat. */
    public static final int REASON_BY_SELF = 1;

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
