/*
 * Game-room variant of the beam room type manager; its preparation only runs the base class's
 * onPrepare.
 */
package com.lorvavan.audio.room.core.module.beam.room.roomtype;

import com.lorvavan.audio.room.core.module.beam.room.BaseBeamRoomTypeManager;

public class GameBeamRoomTypeManager extends BaseBeamRoomTypeManager {


    @Override
    public void onPrepare() {
        super.onPrepare();
    }
}
