package com.lanvitor.rtc.internal.audiomixing;

import android.net.Uri;

import com.lanvitor.rtc.LVConstants;

/**
 * Plays an audio file into the published stream: start, pause, seek, volume and stop.
 */
public interface IAudioDecoder {
    int adjustAudioMixingVolume(int volume);
    long getAudioMixingCurrentPosition();
    long getAudioMixingTotalLength();
    int getAudioMixingVolume();
    int pauseAudioMixing();
    int resumeAudioMixing();
    void setAudioMixingMode(LVConstants.LVAudioMixingMode mixingMode);
    int setAudioMixingPosition(int position);
    int stopAudioMixing();
    int startAudioMixing(String filePath, LVConstants.LVAudioMixingMode mixingMode, int repeatTimes);
    int startAudioMixing(Uri fileUri, LVConstants.LVAudioMixingMode mixingMode, int repeatTimes);
}
