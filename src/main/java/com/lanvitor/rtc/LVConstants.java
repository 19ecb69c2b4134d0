package com.lanvitor.rtc;

/**
 * The constants of the RTC engine: camera positions, rotations, audio mixing, 3A and record modes, frame types and
 * log levels, each with the code that the engine's native bridge takes.
 */
public class LVConstants {

    public enum LogLevel {
        VERBOSE, DEBUG, INFO, WARNING, ERROR, NONE;

        public static boolean isRightLevel(int level) {
            return level >= 0 && level < values().length;
        }
    }

    public enum VideoFrameType {
        I420(0), NV12(1), NV21(2), RGBA(3), BGRA(4), TEXTURE_2D(5), TEXTURE_OES(6);

        private final int code;

        VideoFrameType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static boolean isRightFrameType(int type) {
            for (VideoFrameType value : values()) {
                if (value.code == type) {
                    return true;
                }
            }
            return false;
        }
    }

    public enum LVRTCCameraPosition {
        FRONT(0), BACK(1), EXTERNAL(2);

        private final int value;

        LVRTCCameraPosition(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum LVVideoRotation {
        ROTATION_0(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

        private final int rotation;

        LVVideoRotation(int rotation) {
            this.rotation = rotation;
        }

        public int rotation() {
            return rotation;
        }
    }

    public enum LVAudioMixingMode {
        PLAYOUT_ONLY(0), SEND_ONLY(1), SEND_AND_PLAYOUT(2), REPLACE_MIC(3), REPLACE_MIC_AND_SEND_ONLY(4);

        private final int value;

        LVAudioMixingMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** Echo cancellation and noise suppression done in software or by the device. */
    public enum Audio3AMode {
        SOFTWARE, HARDWARE
    }

    public enum LVAudioEncoderMode {
        DEFAULT, SPEECH, MUSIC
    }

    public enum LVRecordType {
        AUDIO, VIDEO, AUDIO_AND_VIDEO
    }

    public enum LVNetworkQuality {
        UNKNOWN, EXCELLENT, GOOD, POOR, BAD, VERY_BAD, DOWN
    }

    /** The audio streams a record callback can carry, as bit flags. */
    public enum AudioRecordType {
        NONE(0), MIC(1), PLAYOUT(2), MIX(4);

        private final int code;

        AudioRecordType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static AudioRecordType from(int code) {
            for (AudioRecordType value : values()) {
                if (value.code == code) {
                    return value;
                }
            }
            return NONE;
        }
    }
}
