package com.lorvavan.audio.room.core.module.beam.room.micmode;

/**
 * 自由模式
 */
public class MicModeManagerForFree extends BaseMicModeManager {
}
