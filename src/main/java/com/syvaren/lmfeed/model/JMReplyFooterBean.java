/*
 * Holds the display state of a reply footer: a status code, a message, a last id, a has-more flag,
 * a comment id and a position. It has no logic of its own; each getter returns its field and each
 * setter stores its argument unchanged, so keeping status, hasMore and lastId consistent with each
 * other is up to the caller.
 */
package com.syvaren.lmfeed.model;

import java.io.Serializable;

public class JMReplyFooterBean implements Serializable {
    /**
     * 初始化状态
     */
    public static final int FOOTER_INIT_DEFAULT = 0;
    /**
     * 有更多
     */
    public static final int FOOTER_HAS_MORE = 1;
    /**
     * 无更多
     */
    public static final int FOOTER_NO_MORE = 2;
    /**
     * 加载中
     */
    public static final int FOOTER_LOADING = 3;

    /**
     * The FOOTER_* constants above are the named values for this field, but setStatus does not
     * check its argument against them, so any int is kept as is.
     */
    private int status;
    private String msg;
    private String lastId;
    private int hasMore;
    private String comment_id;
    /**
     * Starts at 0 until setCurrentPosition is called; the other fields start at 0 or null.
     */
    private int currentPosition = 0;

    public String getCommentId() {
        return comment_id;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getHasMore() {
        return hasMore;
    }

    public String getLastId() {
        return lastId;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setCommentId(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
