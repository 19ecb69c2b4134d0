package com.lanvitor.rtc.entity;

/**
 * The sound level of one member of an RTC room.
 */
public class LVAudioVolume {

    public String userId;
    public int volume;

    public LVAudioVolume() {
    }

    public LVAudioVolume(String userId, int volume) {
        this.userId = userId;
        this.volume = volume;
    }
}
