/*
 * Holds a sample rate and channel count for external audio, set by the two-argument constructor or
 * by setters that store any value unchecked; the no-argument constructor keeps the field defaults.
 */
package com.lanvitor.rtc.entity;

import java.nio.charset.StandardCharsets;

import app.text.CommonHelper;

public class LVExternalAudioConfig {
    private int channels = 1;
    private int sampleRate = 4800000;

    public int getChannels() {
        return this.channels;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public void setChannels(int i) {
        this.channels = i;
    }

    public void setSampleRate(int i) {
        this.sampleRate = i;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // XOR-decode the obfuscated labels
        byte[] label = {};
        byte[] key = {-95, -14};
        int keyIndex = 0;
        // Each label byte is XORed in place with the key bytes in turn, wrapping to the first key
        // byte after the last; because the array changes in place, each one is transformed only
        // once.
        for (int i = 0; i < label.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            label[i] ^= key[keyIndex];
            keyIndex++;
        }
        sb.append(new String(label, StandardCharsets.UTF_8));
        sb.append(this.sampleRate);
        byte[] label2 = {};
        byte[] key2 = {-15, 57};
        int keyIndex2 = 0;
        for (int i = 0; i < label2.length; i++) {
            if (keyIndex2 >= key2.length) {
                keyIndex2 = 0;
            }
            label2[i] ^= key2[keyIndex2];
            keyIndex2++;
        }
        String decoded = new String(label2, StandardCharsets.UTF_8);
        sb.append(decoded);
        // The rate follows the first label and the channel count the second, and CommonHelper
        // appends the count and the closing brace.
        return CommonHelper.appendIntChar(sb, this.channels, '}');
    }

    public LVExternalAudioConfig() {
    }

    public LVExternalAudioConfig(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }
}
