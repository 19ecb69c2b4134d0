/*
 * Holds a user's profile: uid, a short id, nickname, face, sex, follow flag, relation code and
 * live status. Flags and codes are plain ints and the setters store any value, so the meaning of
 * each number is fixed outside this class.
 */
package com.syvaren.lmfeed.model;

import java.io.Serializable;

public class PelsaRiaUserModel implements Serializable {
    private String uid;
    private String nickname;
    private String face;
    private int is_follow;
    private int sex;
    private String short_id;
    /**
     * The only camelCase data field here; Java serialization records field names, so renaming it
     * or any other field breaks reading instances stored under the old name.
     */
    private int relationCode;
    private int live_status;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public int getIsFollow() {
        return is_follow;
    }

    public int getSex() {
        return sex;
    }

    public String getShortId() {
        return short_id;
    }

    public int getRelationCode() {
        return relationCode;
    }

    public int getLiveStatus() {
        return live_status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setIsFollow(int is_follow) {
        this.is_follow = is_follow;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setShortId(String short_id) {
        this.short_id = short_id;
    }

    public void setRelationCode(int relationCode) {
        this.relationCode = relationCode;
    }

    public void setLiveStatus(int live_status) {
        this.live_status = live_status;
    }
}
