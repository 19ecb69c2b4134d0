/*
 * Holds a final reference to one RoomFragment, through which KeepResultHandler reaches the room it
 * acts on.
 */
package app.room.callback2;

import app.room.ref.RefCallback;

import app.room.control.RoomFragment;

public class RoomRefHolder implements RefCallback {
    public final RoomFragment room;

    public RoomRefHolder(RoomFragment fragment) {
        this.room = fragment;
    }
}
