/*
 * Represents one feed entry: author, content, tags, area, counts, share data, creation time, like
 * flag, type code, hot comments and country and user ids, plus three fields set only through their
 * own setters (localAdd, isDelete, haveVoice). It is a plain Serializable holder; no method reads
 * one field to set another, so values that describe the same thing in two places must be kept in
 * step by the caller.
 */
package com.syvaren.lmfeed.model;

import java.io.Serializable;
import java.util.List;

public class PelsaRiaItemModel implements Serializable {
    private String feed_id;

    private PelsaRiaUserModel user;
    private PelsaRiaContentModel content;
    /**
     * Elements are untyped Objects, so readers must check or cast each tag themselves.
     */
    private List<Object> tags;
    private String area;
    private String c;
    private String d;
    /**
     * Comment and like counts are strings while share_count is an int, so the three cannot be
     * compared or summed without parsing.
     */
    private String comment_count;
    private int share_count;
    private String like_count;
    /**
     * share_text, share_img and share_url sit beside the nested share model, which has its own
     * text, image URL and share URL; setting one group does not change the other.
     */
    private String share_text;
    private String share_img;
    private String share_url;
    private long create_time;
    private int is_liked;
    private String group_share_text;
    private int type;
    //热评列表
    private List<PelsaRiaCommentModel> hot_comments;
    private String country_code;
    /**
     * Kept separately from user; nothing here checks it against user.getUid().
     */
    private String user_id;
    private PelsaRiaShareModel share;

    /**
     * localAdd, isDelete and haveVoice have no snake_case counterparts and are changed only
     * through their setters; haveVoice starts false, while localAdd and isDelete start at false
     * and 0.
     */
    private boolean localAdd;
    private int isDelete;
    private boolean haveVoice = false;

    public void setLocalAdd(boolean localAdd) {
        this.localAdd = localAdd;
    }

    public boolean isLocalAdd() {
        return localAdd;
    }

    /**
     * Takes and stores an int, not a boolean; isDelete() returns that same int, so callers compare
     * it against a value rather than test it directly.
     */
    public void setDelete(int aIsDelete) {
        this.isDelete = aIsDelete;
    }

    public int isDelete() {
        return this.isDelete;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getCountryCode() {
        return country_code;
    }

    public String getShareUrl() {
        return share_url;
    }

    public String getShareImg() {
        return share_img;
    }

    public boolean isHaveVoice() {
        return haveVoice;
    }

    public void setHaveVoice(boolean haveVoice) {
        this.haveVoice = haveVoice;
    }

    public String getFeedId() {
        return feed_id;
    }

    public PelsaRiaUserModel getUser() {
        return user;
    }

    public PelsaRiaContentModel getContent() {
        return content;
    }

    public List<Object> getTags() {
        return tags;
    }

    public String getArea() {
        return area;
    }

    public String getCommentCount() {
        return comment_count;
    }

    public int getShareCount() {
        return share_count;
    }

    public String getLikeCount() {
        return like_count;
    }

    public String getShareText() {
        return share_text;
    }

    public long getCreateTime() {
        return create_time;
    }

    public int getIsLiked() {
        return is_liked;
    }

    public String getGroupShareText() {
        return group_share_text;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return user_id;
    }

    public List<PelsaRiaCommentModel> getHotComments() {
        return hot_comments;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setD(String d) {
        this.d = d;
    }

    public void setCountryCode(String country_code) {
        this.country_code = country_code;
    }

    public void setFeedId(String feed_id) {
        this.feed_id = feed_id;
    }

    public void setUser(PelsaRiaUserModel user) {
        this.user = user;
    }

    public void setContent(PelsaRiaContentModel content) {
        this.content = content;
    }

    public void setTags(List<Object> tags) {
        this.tags = tags;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCommentCount(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setShareCount(int share_count) {
        this.share_count = share_count;
    }

    public void setLikeCount(String like_count) {
        this.like_count = like_count;
    }

    public void setShareText(String share_text) {
        this.share_text = share_text;
    }

    public void setCreateTime(long create_time) {
        this.create_time = create_time;
    }

    public void setIsLiked(int is_liked) {
        this.is_liked = is_liked;
    }

    public void setGroupShareText(String group_share_text) {
        this.group_share_text = group_share_text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHotComments(List<PelsaRiaCommentModel> hot_comments) {
        this.hot_comments = hot_comments;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public PelsaRiaShareModel getShare() {
        return share;
    }

    public void setShare(PelsaRiaShareModel share) {
        this.share = share;
    }

    public void setShareImg(String share_img) {
        this.share_img = share_img;
    }

    public void setShareUrl(String share_url) {
        this.share_url = share_url;
    }
}
