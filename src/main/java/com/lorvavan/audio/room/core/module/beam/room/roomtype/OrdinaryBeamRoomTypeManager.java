package com.lorvavan.audio.room.core.module.beam.room.roomtype;

import com.lorvavan.audio.room.core.module.beam.room.BaseBeamRoomTypeManager;

/**
 * 普通房间， 没有额外逻辑，逻辑直接来自 {@link BaseBeamRoomTypeManager}
 */
public class OrdinaryBeamRoomTypeManager extends BaseBeamRoomTypeManager {
}
