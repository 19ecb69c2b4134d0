package com.syvaren.lmfeed.model;

import java.io.Serializable;

/**
 * 缩略图模型
 */
public class PelsaRiaThumbnailModel implements Serializable {
    /**
     * Same fields as PelsaRiaPicModel but a separate type, so a list of one cannot be passed where
     * the other is expected.
     */
    private String image_type;
    private String pic_url;
    private int index;

    public String getImageType() {
        return image_type;
    }

    public int getIndex() {
        return index;
    }

    public String getPicUrl() {
        return pic_url;
    }

    public void setImageType(String image_type) {
        this.image_type = image_type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPicUrl(String pic_url) {
        this.pic_url = pic_url;
    }
}
