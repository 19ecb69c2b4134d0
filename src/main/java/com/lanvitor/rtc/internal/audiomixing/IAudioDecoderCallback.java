package com.lanvitor.rtc.internal.audiomixing;

/**
 * Told of the mixing player's progress (every second) and of its end.
 */
public interface IAudioDecoderCallback {
    void audioMixerCurrentPlayingTime(int time);

    void audioMixerPlayerDidFinished();
}
