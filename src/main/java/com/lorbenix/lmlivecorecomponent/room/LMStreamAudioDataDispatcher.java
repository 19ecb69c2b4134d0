/*
 * Static helper that takes an audio listener, a user id, a stream URL and an audio ByteBuffer with
 * its sampleRate, nChannel and nByte values.
 */
package com.lorbenix.lmlivecorecomponent.room;

import java.nio.ByteBuffer;

public final class LMStreamAudioDataDispatcher {
    public static void dispatchAudioData(LMStreamAudioDataListener listener,String userId,String streamUrl,
            ByteBuffer data, int sampleRate, int nChannel, int nByte) {
    }
}
