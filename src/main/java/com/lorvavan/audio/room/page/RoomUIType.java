package com.lorvavan.audio.room.page;

public enum RoomUIType {
    Common, Min
}
