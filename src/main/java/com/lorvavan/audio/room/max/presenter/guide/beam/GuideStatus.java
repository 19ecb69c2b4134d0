package com.lorvavan.audio.room.max.presenter.guide.beam;

public enum GuideStatus {
    Success, Fail, Done, NotNeed
}
