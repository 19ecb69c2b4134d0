/*
 * Groups sixteen send statistics into one object: video frame, packet and kilobyte counts and fps;
 * lost packets for both media; available send bandwidth and average encode cost; per-media
 * bitrate, rtt and loss percentage; and the frame's width and height. The constructor copies its
 * arguments into the fields in declaration order, and toString writes every field after a decoded
 * label.
 */
package com.lanvitor.rtc.entity;

import app.text.CommonHelper;

import codec.DecoderHolder;
import codec.StringDecoder;

public class LVVideoStatistic {

    public int videoEncodeFrames;
    public int videoSentPackets;
    /**
     * This is the only long counter, so this total can exceed Integer.MAX_VALUE (2147483647),
     * which the int fields cannot hold.
     */
    public long videoSentKBytes;
    public int videoFps;

    public int videoLostPackets;
    public int audioLostPackets;
    public int availableSendBandwidth;
    public int videoAvgEncodeCostMs;

    /**
     * Bitrates are kept exactly as supplied; nothing in this class converts units or rates.
     */
    public int videoBitratebps;
    public int audioBitratebps;
    public int videoRtt;
    public int audioRtt;
    /**
     * Percentages are ints, so they hold whole numbers only.
     */
    public int videoLostPercent; // 视频发送丢包率
    public int audioLostPercent; // 音频发送丢包率

    /**
     * video frame
     */
    public int frameWidth;
    public int frameHeight;

    /**
     * Parameters map one to one onto the fields, and no value is checked, so zero or negative
     * figures are stored as given.
     */
    public LVVideoStatistic(int videoEncodeFrames, int videoSentPackets, long videoSentKBytes, int videoFps,
                            int videoLostPackets, int audioLostPackets, int availableSendBandwidth, int videoAvgEncodeCostMs,
                            int videoBitratebps, int audioBitratebps, int videoRtt, int audioRtt, int videoLostPercent,
                            int audioLostPercent, int frameWidth, int frameHeight) {
        this.videoEncodeFrames = videoEncodeFrames;
        this.videoSentPackets = videoSentPackets;
        this.videoSentKBytes = videoSentKBytes;
        this.videoFps = videoFps;
        this.videoLostPackets = videoLostPackets;
        this.audioLostPackets = audioLostPackets;
        this.availableSendBandwidth = availableSendBandwidth;
        this.videoAvgEncodeCostMs = videoAvgEncodeCostMs;
        this.videoBitratebps = videoBitratebps;
        this.audioBitratebps = audioBitratebps;
        this.videoRtt = videoRtt;
        this.audioRtt = audioRtt;
        this.videoLostPercent = videoLostPercent;
        this.audioLostPercent = audioLostPercent;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        byte[] label = {};
        // field labels are decoded at runtime
        StringDecoder decoder = DecoderHolder.decoder;
        // Labels and values alternate in field order, starting with the local label array. The
        // final label is followed by frameHeight and '}' through CommonHelper.appendIntChar, and
        // every field is written even when it is zero.
        return CommonHelper.appendIntChar(builder.append(decoder.decode(label, new byte[]{})).append(videoEncodeFrames)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(videoSentPackets)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(videoSentKBytes)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(videoFps)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(videoLostPackets)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(audioLostPackets)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(availableSendBandwidth)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(videoAvgEncodeCostMs)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(videoBitratebps)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(audioBitratebps)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(videoRtt)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(audioRtt)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(videoLostPercent)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(audioLostPercent)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(frameWidth)
                .append(decoder.decode(new byte[]{}, new byte[]{})), frameHeight, '}');
    }
}
