package com.lorvavan.audio.room.video.adjust;

/**
 * Follows how a room list changed since it was last laid out: reset, only appended to, or not
 * adjusted yet.
 */
public interface DataAdjust {

    enum Mode {
        RESET,
        UNADJUST,
        ADD_LAST
    }

    Mode getMode();

    void markUnadjusted();

    void onModeChanged(Mode currentMode);
}
