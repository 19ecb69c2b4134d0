package com.lorvavan.audio.share.page;

import codec.DecoderHolder;

/**
 * Where a share starts. H5 pages name their own source, kept with the scene.
 */
public enum ShareScene {
    Room(DecoderHolder.decode(new byte[]{}, new byte[]{})),
    H5(DecoderHolder.decode(new byte[]{}, new byte[]{}));

    public final String code;
    public String source;

    ShareScene(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
