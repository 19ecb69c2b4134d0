/*
 * Pairs a beam room operations object with a room type manager; the operations object is set once
 * in the constructor, while the type manager is a mutable public field that starts null and can be
 * assigned later.
 */
package app.beam.holder;

import com.lorvavan.audio.room.core.module.beam.room.BaseBeamRoomTypeManager;

import app.room.callback.BeamRoomOperations;

public class BeamRoomHolder {

    public final BeamRoomOperations beamController;

    public BaseBeamRoomTypeManager typeManager;

    public BeamRoomHolder(BeamRoomOperations beamController) {
        this.beamController = beamController;
    }
}
