/*
 * Represents one comment: its id, creation time, author, content, like and reply counts, the
 * viewer's like flag, a type code and an embedded list of replies. Nested models (user, content,
 * reply list) are held by reference, so a getter returns the same object, and changes a caller
 * makes to it show up here.
 */
package com.syvaren.lmfeed.model;

import java.io.Serializable;

/**
 * 评论模型
 */
public class PelsaRiaCommentModel implements Serializable {
    private String comment_id;
    private long create_time;
    private PelsaRiaUserModel user;
    private PelsaRiaCommentContentModel content;
    /**
     * Like and reply counts are kept as strings, unlike the int like_count in PelsaRiaLikeModel,
     * so arithmetic on them needs parsing first and fails on non-numeric text.
     */
    private String like_count;
    private String reply_count;
    private int is_like;
    /**
     * Holds the replies together with a last id and a has-more flag of their own; null until
     * setReplyList is called.
     */
    private PelsaRiaReplyListModel reply_list;
    private int type;

    public String getCommentId() {
        return comment_id;
    }

    public long getCreateTime() {
        return create_time;
    }

    public PelsaRiaUserModel getUser() {
        return user;
    }

    public PelsaRiaCommentContentModel getContent() {
        return content;
    }

    public String getLikeCount() {
        return like_count;
    }

    public String getReplyCount() {
        return reply_count;
    }

    public int getIsLike() {
        return is_like;
    }

    public PelsaRiaReplyListModel getReplyList() {
        return reply_list;
    }

    public int getType() {
        return type;
    }

    public void setCommentId(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setCreateTime(long create_time) {
        this.create_time = create_time;
    }

    public void setUser(PelsaRiaUserModel user) {
        this.user = user;
    }

    public void setContent(PelsaRiaCommentContentModel content) {
        this.content = content;
    }

    public void setLikeCount(String like_count) {
        this.like_count = like_count;
    }

    public void setReplyCount(String reply_count) {
        this.reply_count = reply_count;
    }

    public void setIsLike(int is_like) {
        this.is_like = is_like;
    }

    public void setReplyList(PelsaRiaReplyListModel reply_list) {
        this.reply_list = reply_list;
    }

    public void setType(int type) {
        this.type = type;
    }
}
