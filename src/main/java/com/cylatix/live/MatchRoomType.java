package com.cylatix.live;

/** The kind of room the live core is showing: a match (video chat) room or a live room. */
public enum MatchRoomType {
    MATCH_ROOM, LIVE_ROOM
}
