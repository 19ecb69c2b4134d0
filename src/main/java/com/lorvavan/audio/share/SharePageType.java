package com.lorvavan.audio.share;

/**
 * The kind of share page: the plain channel list, or the one with a strip of fans.
 */
public enum SharePageType {
    Default, Fans
}
