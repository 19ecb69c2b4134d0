package com.lorvavan.audio.share;

public enum ShareType {
    Link
}
