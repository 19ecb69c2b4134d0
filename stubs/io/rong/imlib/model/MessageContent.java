// Stand-in for the Rong IM SDK (io.rong.imlib.model.MessageContent), which the registry does not serve:
// the base of every message content; a content encodes itself to JSON bytes and is rebuilt from them.
package io.rong.imlib.model;

import android.os.Parcelable;

import app.media2.MediaItem;

public abstract class MessageContent implements Parcelable {
    private MediaItem userInfo;
    private MentionedInfo mentionedInfo;

    public MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    public MediaItem getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MediaItem userInfo) {
        this.userInfo = userInfo;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }
}
