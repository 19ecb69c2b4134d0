/*
 * Holds one reply under a comment: its own id, the parent comment's id, the replying user, the
 * user replied to, a creation time, its content and a type code. Each getter returns its field by
 * reference and each setter stores its argument unchanged.
 */
package com.syvaren.lmfeed.model;

import java.io.Serializable;

public class PelsaRiaReplyModel implements Serializable {
    private String reply_id;
    private String comment_id;
    private PelsaRiaUserModel user;
    /**
     * Separate from user, so a reply records both who wrote it and whom it answers; it stays null
     * until setToUser fills it.
     */
    private PelsaRiaUserModel to_user;
    private long create_time;
    /**
     * content uses PelsaRiaReplyContentModel, a different type from the comment's content.
     */
    private PelsaRiaReplyContentModel content;
    private int type;

    public String getCommentId() {
        return comment_id;
    }

    public PelsaRiaReplyContentModel getContent() {
        return content;
    }

    public long getCreateTime() {
        return create_time;
    }

    public String getReplyId() {
        return reply_id;
    }

    public PelsaRiaUserModel getToUser() {
        return to_user;
    }

    public int getType() {
        return type;
    }

    public PelsaRiaUserModel getUser() {
        return user;
    }

    public void setCommentId(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setContent(PelsaRiaReplyContentModel content) {
        this.content = content;
    }

    public void setCreateTime(long create_time) {
        this.create_time = create_time;
    }

    public void setReplyId(String reply_id) {
        this.reply_id = reply_id;
    }

    public void setToUser(PelsaRiaUserModel to_user) {
        this.to_user = to_user;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(PelsaRiaUserModel user) {
        this.user = user;
    }
}
