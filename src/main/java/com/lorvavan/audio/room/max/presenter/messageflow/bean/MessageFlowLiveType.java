package com.lorvavan.audio.room.max.presenter.messageflow.bean;

public enum MessageFlowLiveType {
    VIDEO, MATCH
}
