package com.lanvitor.rtc.entity;

/**
 * A member of an RTC room: who, in which room, and the addresses its stream can be pulled from.
 */
public class LVUser {

    public String userId;
    public String roomId;
    public String[] pullUrls;

    public LVUser() {
    }

    public LVUser(String userId, String roomId, String[] pullUrls) {
        this.userId = userId;
        this.roomId = roomId;
        this.pullUrls = pullUrls;
    }
}
