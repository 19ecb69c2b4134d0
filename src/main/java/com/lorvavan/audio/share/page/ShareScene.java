package com.lorvavan.audio.share.page;

/**
 * Where a share starts. H5 pages name their own source, kept with the scene.
 */
public enum ShareScene {
    Room("room"),
    H5("h5");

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
