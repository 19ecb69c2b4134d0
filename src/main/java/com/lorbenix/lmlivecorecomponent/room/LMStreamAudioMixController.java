/*
 * Declares the audio mixing operations a room engine exposes: playing a file into the mix, pausing
 * and resuming, position and length, volumes, and feeding an external mixer with raw buffers, each
 * returning an int status or a value.
 */
package com.lorbenix.lmlivecorecomponent.room;

/**
 * 描述：音频混音控制器
 **/
public interface LMStreamAudioMixController {
    public int adjustAudioMixingVolume(int volume);
    public long getAudioMixingCurrentPosition();
    public long getAudioMixingTotalLength();
    public int getAudioMixingVolume();
    public int pauseAudioMixing();
    public int restartAudioDevice(int enable, int restartTypeExt);
    public int resumeAudioMixing();
    public int sendAudioBufferList(byte[] arrayBuff, int lens);
    public int setAudioMixingMode(int mixMode);
    public int setExternalAudioMixerVolume(int volume);
    public int setOpenAudioPlayer(boolean isOpen);
    /**
     * mixMode is a plain int that an implementation maps to its engine's modes; loop is passed on
     * unchanged.
     */
    public int startAudioMixing(String audioFile, int mixMode, int loop);
    public int startExternalAudioMixer();
    public int stopAudioMixing();
    public int stopExternalAudioMixer();
}
