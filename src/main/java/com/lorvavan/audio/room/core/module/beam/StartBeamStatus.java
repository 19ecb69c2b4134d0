package com.lorvavan.audio.room.core.module.beam;

public enum StartBeamStatus {
    Success, Unknown, TakeUP, SelfBeaming, Locked
}
