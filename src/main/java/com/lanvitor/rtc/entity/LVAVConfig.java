/*
 * Holds the encoding settings for a stream: encode and capture sizes, frame rate, target and
 * minimum bitrates, degradation preference, audio bitrate and audio encoder mode. A profile code
 * given to the constructor fills a size and bitrate preset. The video setters return this so they
 * can be chained, while the two audio setters return nothing. equals, hashCode and clone all cover
 * the same ten fields, so a clone compares equal to its source and hashes the same.
 */
package com.lanvitor.rtc.entity;

import com.lanvitor.rtc.LVConstants;

import java.util.Objects;

import codec.DecoderHolder;
import codec.StringDecoder;

public class LVAVConfig {
    /**
     * These are codes for setVideoDegradationPreference; the constructor always starts at DISABLED
     * (0).
     */
    public static final int DISABLED = 0;
    public static final int MAINTAIN_FRAMERATE = 1;
    public static final int MAINTAIN_RESOLUTION = 2;
    /**
     * Profile codes read by the int constructor; each sets equal encode and capture sizes plus a
     * target and minimum bitrate, for example PROFILE_480P (3) gives 640x480 at 1000000 and
     * 350000.
     */
    public static final int PROFILE_180P = 0;
    public static final int PROFILE_270P = 1;
    public static final int PROFILE_360P = 2;
    public static final int PROFILE_480P = 3;
    public static final int PROFILE_540P = 4;
    public static final int PROFILE_720P = 5;
    private int audioBitrate;
    private LVConstants.LVAudioEncoderMode audioEncoderMode;
    private int videoCaptureHeight;
    private int videoCaptureWidth;
    private int videoDegradationPreference;
    private int videoEncodeHeight;
    private int videoEncodeWidth;
    private int videoFrameRate;
    private int videoMinBitrate;
    private int videoTargetBitrate;

    /**
     * Marker annotations for the int parameters that take these codes; they declare no elements
     * and nothing in this class reads them.
     */
    public @interface DegradationPreference {
    }

    public @interface Profile {
    }

    /**
     * Defaults to PROFILE_360P, giving 640x360 at 15 fps with an 800000 target and a 300000
     * minimum bitrate.
     */
    public LVAVConfig() {
        this(2);
    }

    /**
     * Throws NullPointerException if setAudioEncoderMode was given null, since the setter does not
     * check its argument.
     */
    private int getAudioEncoderModeOrdinal() {
        return this.audioEncoderMode.ordinal();
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        LVAVConfig config = (LVAVConfig) other;
        if (this.videoEncodeWidth == config.videoEncodeWidth && this.videoEncodeHeight == config.videoEncodeHeight && this.videoCaptureWidth == config.videoCaptureWidth && this.videoCaptureHeight == config.videoCaptureHeight && this.videoFrameRate == config.videoFrameRate && this.videoTargetBitrate == config.videoTargetBitrate && this.videoMinBitrate == config.videoMinBitrate && this.videoDegradationPreference == config.videoDegradationPreference && this.audioBitrate == config.audioBitrate && this.audioEncoderMode == config.audioEncoderMode) {
            return true;
        }
        return false;
    }

    public int getAudioBitrate() {
        return this.audioBitrate;
    }

    public LVConstants.LVAudioEncoderMode getAudioEncoderMode() {
        return this.audioEncoderMode;
    }

    public int getVideoCaptureHeight() {
        return this.videoCaptureHeight;
    }

    public int getVideoCaptureWidth() {
        return this.videoCaptureWidth;
    }

    public int getVideoDegradationPreference() {
        return this.videoDegradationPreference;
    }

    public int getVideoEncodeHeight() {
        return this.videoEncodeHeight;
    }

    public int getVideoEncodeWidth() {
        return this.videoEncodeWidth;
    }

    public int getVideoFrameRate() {
        return this.videoFrameRate;
    }

    public int getVideoMinBitrate() {
        return this.videoMinBitrate;
    }

    public int getVideoTargetBitrate() {
        return this.videoTargetBitrate;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return Objects.hash(Integer.valueOf(this.videoEncodeWidth), Integer.valueOf(this.videoEncodeHeight), Integer.valueOf(this.videoCaptureWidth), Integer.valueOf(this.videoCaptureHeight), Integer.valueOf(this.videoFrameRate), Integer.valueOf(this.videoTargetBitrate), Integer.valueOf(this.videoMinBitrate), Integer.valueOf(this.videoDegradationPreference), Integer.valueOf(this.audioBitrate), this.audioEncoderMode);
    }

    /**
     * The audio setters return void and store the value as given, unlike the chainable video
     * setters.
     */
    public void setAudioBitrate(int i) {
        this.audioBitrate = i;
    }

    public void setAudioEncoderMode(LVConstants.LVAudioEncoderMode lvAudioEncoderMode) {
        this.audioEncoderMode = lvAudioEncoderMode;
    }

    public LVAVConfig setVideoCaptureHeight(int i) {
        this.videoCaptureHeight = i;
        return this;
    }

    public LVAVConfig setVideoCaptureWidth(int i) {
        this.videoCaptureWidth = i;
        return this;
    }

    /**
     * There is no range check, so any int is stored, not only the three codes.
     */
    public LVAVConfig setVideoDegradationPreference(@DegradationPreference int i) {
        this.videoDegradationPreference = i;
        return this;
    }

    public LVAVConfig setVideoEncodeHeight(int i) {
        this.videoEncodeHeight = i;
        return this;
    }

    public LVAVConfig setVideoEncodeWidth(int i) {
        this.videoEncodeWidth = i;
        return this;
    }

    public LVAVConfig setVideoFrameRate(int i) {
        this.videoFrameRate = i;
        return this;
    }

    /**
     * A zero or negative minimum falls back to 400000, so both setVideoMinBitrate(0) and
     * setVideoMinBitrate(-1) store 400000; nothing compares it with the target bitrate.
     */
    public LVAVConfig setVideoMinBitrate(int i) {
        if (i <= 0) {
            i = 400000;
        }
        this.videoMinBitrate = i;
        return this;
    }

    /**
     * A zero or negative target falls back to 1000000; positive values are stored as given.
     */
    public LVAVConfig setVideoTargetBitrate(int i) {
        if (i <= 0) {
            i = 1000000;
        }
        this.videoTargetBitrate = i;
        return this;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        String prefix = decoder.decode(new byte[0], new byte[0]);
        sb.append(prefix);
        sb.append(this.videoEncodeWidth);
        sb.append(decoder.decode(new byte[0], new byte[0]));
        sb.append(this.videoEncodeHeight);
        sb.append(decoder.decode(new byte[0], new byte[0]));
        sb.append(this.videoCaptureWidth);
        sb.append(decoder.decode(new byte[0], new byte[0]));
        sb.append(this.videoCaptureHeight);
        sb.append(decoder.decode(new byte[0], new byte[0]));
        sb.append(this.videoFrameRate);
        sb.append(decoder.decode(new byte[0], new byte[0]));
        sb.append(this.videoTargetBitrate);
        sb.append(decoder.decode(new byte[0], new byte[0]));
        sb.append(this.videoMinBitrate);
        sb.append(decoder.decode(new byte[0], new byte[0]));
        sb.append(this.videoDegradationPreference);
        sb.append(decoder.decode(new byte[0], new byte[0]));
        sb.append(this.audioBitrate);
        sb.append(decoder.decode(new byte[0], new byte[0]));
        sb.append(this.audioEncoderMode);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public LVAVConfig clone() {
        LVAVConfig lvavConfig = new LVAVConfig();
        lvavConfig.videoEncodeWidth = this.videoEncodeWidth;
        lvavConfig.videoEncodeHeight = this.videoEncodeHeight;
        lvavConfig.videoCaptureWidth = this.videoCaptureWidth;
        lvavConfig.videoCaptureHeight = this.videoCaptureHeight;
        lvavConfig.videoFrameRate = this.videoFrameRate;
        lvavConfig.videoTargetBitrate = this.videoTargetBitrate;
        lvavConfig.videoMinBitrate = this.videoMinBitrate;
        lvavConfig.videoDegradationPreference = this.videoDegradationPreference;
        lvavConfig.audioBitrate = this.audioBitrate;
        lvavConfig.audioEncoderMode = this.audioEncoderMode;
        return lvavConfig;
    }

    /**
     * Every profile first gets audio bitrate 56000, the DEFAULT encoder mode, 15 fps and
     * degradation 0, and only then is the preset chosen.
     */
    public LVAVConfig(@Profile int i) {
        this.videoDegradationPreference = 0;
        this.audioBitrate = 56000;
        this.audioEncoderMode = LVConstants.LVAudioEncoderMode.DEFAULT;
        this.videoFrameRate = 15;
        // The nested tests pick one preset per code; code 1, for example, passes the first test,
        // fails the second and gets 480x270 with a 500000 target and a 200000 minimum.
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i == 5) {
                                this.videoEncodeWidth = 1280;
                                this.videoEncodeHeight = 720;
                                this.videoCaptureWidth = 1280;
                                this.videoCaptureHeight = 720;
                                this.videoTargetBitrate = 1800000;
                                this.videoMinBitrate = 600000;
                                return;
                            }
                            // A code outside 0 to 5 returns here, leaving sizes and both bitrates
                            // at 0 while audio bitrate, mode and frame rate keep their defaults.
                            return;
                        }
                        this.videoEncodeWidth = 960;
                        this.videoEncodeHeight = 540;
                        this.videoCaptureWidth = 960;
                        this.videoCaptureHeight = 540;
                        this.videoTargetBitrate = 1200000;
                        this.videoMinBitrate = 400000;
                        return;
                    }
                    this.videoEncodeWidth = 640;
                    this.videoEncodeHeight = 480;
                    this.videoCaptureWidth = 640;
                    this.videoCaptureHeight = 480;
                    this.videoTargetBitrate = 1000000;
                    this.videoMinBitrate = 350000;
                    return;
                }
                this.videoEncodeWidth = 640;
                this.videoEncodeHeight = 360;
                this.videoCaptureWidth = 640;
                this.videoCaptureHeight = 360;
                this.videoTargetBitrate = 800000;
                this.videoMinBitrate = 300000;
                return;
            }
            this.videoEncodeWidth = 480;
            this.videoEncodeHeight = 270;
            this.videoCaptureWidth = 480;
            this.videoCaptureHeight = 270;
            this.videoTargetBitrate = 500000;
            this.videoMinBitrate = 200000;
            return;
        }
        // Only code 0 reaches this point, giving 320x180 with a 300000 target and a 100000
        // minimum.
        this.videoEncodeWidth = 320;
        this.videoEncodeHeight = 180;
        this.videoCaptureWidth = 320;
        this.videoCaptureHeight = 180;
        this.videoTargetBitrate = 300000;
        this.videoMinBitrate = 100000;
    }
}
