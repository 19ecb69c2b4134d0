package com.lorvavan.audio.room.core.module.beam;

/**
 * Why a user left a mic seat; the point value is what the reports carry.
 */
public enum BeamStopReason {
    Self(1),
    SwitchRoom(2),
    Take_Mic_Timeout(3),
    Take_Mic_Server_Leave_Mic(4),
    Beam_Freeze(5);

    public final int pointValue;

    BeamStopReason(int pointValue) {
        this.pointValue = pointValue;
    }

    public int getPointValue() {
        return pointValue;
    }
}
