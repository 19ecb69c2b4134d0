/*
 * Adapts the LinkV LVRTCEngine to the mixing interface by forwarding each call to the engine given
 * in the constructor. Some calls pass the engine's return value through unchanged, while others
 * return 0 whatever the engine does. Integer mix modes are turned into LVAudioMixingMode values by
 * buildMixMode, and unknown ones are rejected before reaching the engine.
 */
package com.lorbenix.lmlivecorecomponent.room;

import android.text.TextUtils;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.LVRTCEngine;

/**
 * 描述：LinkV的音频混音实现
 **/
public class LMStreamAudioMixControllerLinkV implements LMStreamAudioMixController {
    private final LVRTCEngine mEngine;

    private LMStreamAudioMixControllerLinkV(){
        this.mEngine = null;
    }

    /**
     * The engine passed here receives every call; with a null engine each method throws
     * NullPointerException.
     */
    public LMStreamAudioMixControllerLinkV(LVRTCEngine engine){
        this.mEngine = engine;
    }

    @Override
    public int adjustAudioMixingVolume(int volume) {
        return this.mEngine.adjustAudioMixingVolume(volume);
    }

    @Override
    public long getAudioMixingCurrentPosition() {
        return this.mEngine.getAudioMixingCurrentPosition();
    }

    @Override
    public long getAudioMixingTotalLength() {
        return this.mEngine.getAudioMixingTotalLength();
    }

    @Override
    public int getAudioMixingVolume() {
        return this.mEngine.getAudioMixingVolume();
    }

    @Override
    public int pauseAudioMixing() {
        return this.mEngine.pauseAudioMixing();
    }

    @Override
    public int restartAudioDevice(int enable, int restartTypeExt) {
        return this.mEngine.restartAudioDevice(enable,restartTypeExt);
    }

    @Override
    public int resumeAudioMixing() {
        return this.mEngine.resumeAudioMixing();
    }

    @Override
    public int sendAudioBufferList(byte[] arrayBuff, int lens) {
        // The engine call's outcome is not inspected; 0 is returned regardless.
        this.mEngine.sendAudioBufferList(arrayBuff, lens);
        return 0;
    }

    /**
     * Compares the int with each mode's value() in turn and returns the first match; e.g. passing
     * SEND_ONLY.value() returns SEND_ONLY.
     */
    private static LVConstants.LVAudioMixingMode buildMixMode(int mixMode){
        LVConstants.LVAudioMixingMode mode = LVConstants.LVAudioMixingMode.PLAYOUT_ONLY;
        if(mixMode == mode.value()){ //播放音频
            return mode;
        }

        mode = LVConstants.LVAudioMixingMode.SEND_ONLY;
        if(mixMode == mode.value()){ //把音频传递到远端
            return mode;
        }

        mode = LVConstants.LVAudioMixingMode.SEND_AND_PLAYOUT;
        if(mixMode == mode.value()){ //把音频传递到远端
            return mode;
        }

        mode = LVConstants.LVAudioMixingMode.REPLACE_MIC;
        if(mixMode == mode.value()){ //停止mic音频采集，
            return mode;
        }

        mode = LVConstants.LVAudioMixingMode.REPLACE_MIC_AND_SEND_ONLY;
        if(mixMode == mode.value()){ //停止mic音频采集，把mic音频传递到远端
            return mode;
        }

        // No match gives null, which both callers turn into an error code.
        return null;
    }

    @Override
    public int setAudioMixingMode(int mixMode) {
        LVConstants.LVAudioMixingMode mode = buildMixMode(mixMode);
        if(mode == null){
            // -1 means the int matched no LinkV mode; the engine is not called.
            return -1;
        }

        this.mEngine.setAudioMixingMode(mode);
        return 0;
    }

    @Override
    public int setExternalAudioMixerVolume(int volume) {
        // Returns 0 regardless of the engine, as do setOpenAudioPlayer and stopExternalAudioMixer.
        this.mEngine.setExternalAudioMixerVolume(volume);
        return 0;
    }

    @Override
    public int setOpenAudioPlayer(boolean isOpen) {
        this.mEngine.setOpenAudioPlayer(isOpen);
        return 0;
    }

    @Override
    public int startAudioMixing(String audioFile, int mixMode, int loop) {
        // Error codes: -1 for a null or empty file path, -2 for an unknown mix mode, and any
        // non-zero engine result shifted by -1000, so an engine result of -3 becomes -1003 and
        // stays apart from -1 and -2.
        if(TextUtils.isEmpty(audioFile)){
            return -1;
        }

        LVConstants.LVAudioMixingMode mode = buildMixMode(mixMode);
        if(mode == null){
            return -2;
        }

        int result = this.mEngine.startAudioMixing(audioFile, mode, loop);
        if(result != 0){
            return result - 1000;
        }

        return 0;
    }

    @Override
    public int startExternalAudioMixer() {
        return this.mEngine.startExternalAudioMixer();
    }

    @Override
    public int stopAudioMixing() {
        return this.mEngine.stopAudioMixing();
    }

    @Override
    public int stopExternalAudioMixer() {
        this.mEngine.stopExternalAudioMixer();
        return 0;
    }
}
