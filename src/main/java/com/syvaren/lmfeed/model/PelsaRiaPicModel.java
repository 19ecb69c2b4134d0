/*
 * Holds one picture's image type, URL and index; buildArrayFromPicList in PelsaRiaContentModel
 * reads the type and URL but leaves the index out of its JSON.
 */
package com.syvaren.lmfeed.model;

import java.io.Serializable;

/**
 * 图片模型
 */
public class PelsaRiaPicModel implements Serializable {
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
