/*
 * Wraps another MessageContent in a message type registered by name, with Parcelable support
 * through CREATOR.
 */
package com.zalvirix.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

import app.route.NamedComponent;

@NamedComponent("app:videomessage")
public class VideoMessage extends MessageContent {

    public static final Parcelable.Creator<VideoMessage> CREATOR = new Parcelable.Creator() {
        public VideoMessage createFromParcel(Parcel p) {
            return new VideoMessage(p);
        }

        public VideoMessage[] newArray(int size) {
            return new VideoMessage[size];
        }
    };

    public VideoMessage() {
    }
    public VideoMessage(Parcel in) {
    }

    public MessageContent getMsg() {
        return msg;
    }

    public void setMsg(MessageContent msg) {
        this.msg = msg;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, which matches the Parcel constructor reading nothing, so msg is null in any
     * copy rebuilt from a parcel.
     */
    public void writeToParcel(Parcel dest, int flags) {
    }

    public byte[] encode() {
        // Returns a one-byte array whose single element is 0, Java's default, whatever msg holds.
        return new byte[1];
    }

    private MessageContent msg;
}
