/*
 * Declares a message kind that passes every constructor straight to BaseLayerMsgContent and
 * differs from it only by returning AbsBaseMsgContent.PRIORITY_LOW from getPriority.
 */
package com.zalvirix.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import app.route.NamedComponent;

/**
 * 低层消息
 */
@NamedComponent("app:lowlvmsgcontent")
public class LowLayerMsgContent extends BaseLayerMsgContent {

    /**
     * Raw Creator whose methods are typed as Object; each createFromParcel call builds a
     * LowLayerMsgContent through the Parcel constructor.
     */
    public static final Parcelable.Creator<LowLayerMsgContent> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel dest) {
            return new LowLayerMsgContent(dest);
        }


        @Override
        public Object[] newArray(int size) {
            return new LowLayerMsgContent[size];
        }
    };

    public LowLayerMsgContent(String message, String extra) {
        super(message, extra);
    }

    public LowLayerMsgContent(byte[] data) {
        super(data);
    }

    public LowLayerMsgContent() {
        super();
    }

    public LowLayerMsgContent(Parcel dest) {
        super(dest);
    }

    @Override
    public int getPriority() {
        return AbsBaseMsgContent.PRIORITY_LOW;
    }
}
