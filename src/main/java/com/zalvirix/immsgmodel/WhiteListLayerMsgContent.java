/*
 * Layer message content that differs from BaseLayerMsgContent only by reporting
 * AbsBaseMsgContent.PRIORITY_WHITE_LIST as its priority; each constructor passes its input
 * straight to the superclass.
 */
package com.zalvirix.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import app.route.NamedComponent;

@NamedComponent("app:whitelvmsgcontent")
public class WhiteListLayerMsgContent extends BaseLayerMsgContent {
    @Override
    public int getPriority() {
        return AbsBaseMsgContent.PRIORITY_WHITE_LIST;
    }

    public WhiteListLayerMsgContent(String id, String message) {
        super(id, message);
    }

    public WhiteListLayerMsgContent(byte[] content) {
        super(content);
    }

    public WhiteListLayerMsgContent(Parcel in) {
        super(in);
    }

    /**
     * This subclass has its own CREATOR so that a parcel rebuilds this type, and with it the
     * white-list priority, rather than the base class.
     */
    public static final Parcelable.Creator<WhiteListLayerMsgContent> CREATOR = new Parcelable.Creator<WhiteListLayerMsgContent>() {
        @Override
        public WhiteListLayerMsgContent createFromParcel(Parcel in) {
            return new WhiteListLayerMsgContent(in);
        }

        @Override
        public WhiteListLayerMsgContent[] newArray(int size) {
            return new WhiteListLayerMsgContent[size];
        }
    };

    public WhiteListLayerMsgContent() {
    }
}
