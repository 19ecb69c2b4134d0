/*
 * Tracks whether a view can still be updated by appending. It starts in RESET, markUnadjusted
 * moves it to UNADJUST, and only further ADD_LAST changes keep it out of RESET.
 */
package com.lorvavan.audio.room.video.adjust;

public class DataAdjustState implements DataAdjust {

    public Mode mode;

    public DataAdjustState() {
        mode = Mode.RESET;
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    @Override
    public void markUnadjusted() {
        mode = Mode.UNADJUST;
    }

    @Override
    public void onModeChanged(Mode currentMode) {
        // RESET holds until markUnadjusted runs again.
        if (mode == Mode.RESET) {
            return;
        }
        if (mode == Mode.UNADJUST || mode == Mode.ADD_LAST) {
            if (currentMode == Mode.ADD_LAST) {
                mode = currentMode;
                return;
            }
        }
        mode = Mode.RESET;
    }
}
