package com.lorvavan.audio.room.core.module.beam.room.micmode;

public enum ApplyRejectReason {
    Ignore, TimeOut
}
