package com.lorvavan.audio.room.core.module.heart;

/**
 * The room quality report (RoomHeartReporter.reportQuality): its point id and the scenes that
 * send it.
 */
public class RoomQualityPoint {
    public static final int pointId = 1;

    public enum Scene {
        Max, Min, backForeground, exitForeground, TakeMic, LeaveMic, OPenMic, CloseMic, ExitRoom;

        /** The value a scene is reported with: its place in this list, from 1. */
        public static int pointValueOf(Scene scene) {
            return scene == null ? 0 : scene.ordinal() + 1;
        }
    }
}
