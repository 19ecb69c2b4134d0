package com.lorvavan.audio.share;

/**
 * The share panel's background: the default panel colour or transparent.
 */
public enum ShareBackGround {
    DEFAULT, TRANSPARENT
}
