/*
 * Holds share data for a post: a text, an inner text, an image URL and a share URL.
 * PelsaRiaItemModel keeps its own share_text, share_img and share_url besides this model, and
 * nothing copies values between them.
 */
package com.syvaren.lmfeed.model;

import java.io.Serializable;

/**
 * 分享模型
 */
public class PelsaRiaShareModel implements Serializable {
    private String text;
    private String inner_text;
    private String image_url;
    private String share_url;

    public String getText() {
        return text;
    }

    public String getInnerText() {
        return inner_text;
    }

    public String getImageUrl() {
        return image_url;
    }

    public String getShareUrl() {
        return share_url;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setInnerText(String inner_text) {
        this.inner_text = inner_text;
    }

    public void setImageUrl(String image_url) {
        this.image_url = image_url;
    }

    public void setShareUrl(String share_url) {
        this.share_url = share_url;
    }
}
