package com.lorvavan.audio.share.fans;

import app.whisper.model.WhisperConvItem;

import com.lorvavan.audio.bean.SimpleUserInfo;

/**
 * A fan the room can be shared with: the user of one whisper conversation, with its selection
 * state in the share list.
 */
public class ShareUserInfo extends SimpleUserInfo {
    public enum Status {
        Default, Selected
    }

    private Status status = Status.Default;

    public ShareUserInfo(WhisperConvItem item) {
        WhisperConvItem.ItemProfile profile = item.profile;
        if (profile != null) {
            uid = profile.userId;
            userName = profile.nickname;
            headImgUrl = profile.avatarUrl;
            sex = profile.gender;
            age = profile.age;
            userLevel = profile.level;
        }
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
