package com.lorvavan.audio.room.core.module.beam.room.micmode;

public enum ApplyStatus {
    Online, Apply, Applied
}
