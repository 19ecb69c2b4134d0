/*
 * Static helper that takes a room audio listener, a room id and an audio ByteBuffer with its
 * sample, byte, channel and bit counts.
 */
package com.lorbenix.lmlivecorecomponent.room;

import java.nio.ByteBuffer;

public final class LMStreamRoomAudioDataDispatcher {
    public static void dispatchRoomAudioData(LMStreamRoomAudioDataListener listener, String roomId,
            ByteBuffer inAudioBuffer, int numSamples, int numBytesPerSample, int numChannels, int bitsPerSample) {
    }
}
