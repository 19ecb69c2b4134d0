/*
 * Abstract message content for a picture or audio clip. Subclasses report a local file path and an
 * int type code, for which TYPE_PIC and TYPE_AUDIO are defined, and accept a remote URL and an
 * expiration.
 */
package com.zalvirix.immsgmodel;

public abstract class CrushMediaBaseMsgContent extends BaseContent {

    public static final int TYPE_AUDIO = 0x002;

    public static final int TYPE_PIC = 0x001;

    /**
     * 图片音频本地路径
     */
    public abstract String getImLocalFilePath();

    public abstract void setOriginExpiration(String expiration);

    public abstract int getImType();

    /**
     * 设置图片和音频url
     */
    public abstract void setOriginUrl(String url);
}
