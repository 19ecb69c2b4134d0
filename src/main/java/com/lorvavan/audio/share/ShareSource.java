package com.lorvavan.audio.share;

public enum ShareSource {
    SOURCE_COMMON, LEGION
}
