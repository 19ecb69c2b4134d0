/*
 * Runnable that, when run, removes every pending callback and message from the room's main
 * handler, because a null token matches all entries.
 */
package app.room.callback2;

import app.room.control.RoomFragment;

public class ClearCallbacksRunnable implements Runnable {
    public final RoomFragment room;

    public ClearCallbacksRunnable(RoomFragment fragment) {
        this.room = fragment;
    }

    @Override
    public void run() {
        room.mainHandler.removeCallbacksAndMessages(null);
    }
}
