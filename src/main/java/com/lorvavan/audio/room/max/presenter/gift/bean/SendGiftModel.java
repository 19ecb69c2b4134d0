package com.lorvavan.audio.room.max.presenter.gift.bean;

public enum SendGiftModel {
    Single, Multi
}
