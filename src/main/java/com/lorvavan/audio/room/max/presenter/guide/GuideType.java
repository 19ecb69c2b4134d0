package com.lorvavan.audio.room.max.presenter.guide;

public enum GuideType {
    GUIDE_GIFT_PANEL_CLICK, GUIDE_GIFT_SEND, ROOM_FOLLOW_USER, ROOM_NOTIFICATION, TakeMic_Audience, TakeMic_Host
}
