package com.lorvavan.animation.video;

public enum DecodeType {
    HARD, SOFT
}
