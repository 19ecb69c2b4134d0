/*
 * Holds the result of a like action: a liked flag and a like count, both ints, unlike the string
 * like counts on comments and feed items.
 */
package com.syvaren.lmfeed.model;

import java.io.Serializable;

/**
 * 点赞模型
 */
public class PelsaRiaLikeModel implements Serializable {
    private int is_liked;
    private int like_count;

    public int getIsLiked() {
        return is_liked;
    }

    public int getLikeCount() {
        return like_count;
    }

    public void setIsLiked(int is_liked) {
        this.is_liked = is_liked;
    }

    public void setLikeCount(int like_count) {
        this.like_count = like_count;
    }
}
