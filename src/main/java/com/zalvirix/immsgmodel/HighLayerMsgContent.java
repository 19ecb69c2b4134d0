/*
 * Message content that differs from BaseLayerMsgContent only by reporting PRIORITY_HIGH from
 * getPriority. Each constructor passes its arguments to the matching super constructor, and
 * CREATOR rebuilds instances through the Parcel constructor.
 */
package com.zalvirix.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import app.route.NamedComponent;

@NamedComponent("app:highlvmsgcontent")
public class HighLayerMsgContent extends BaseLayerMsgContent {

    public static final Parcelable.Creator<HighLayerMsgContent> CREATOR = new Parcelable.Creator<HighLayerMsgContent>() {
        @Override
        public HighLayerMsgContent createFromParcel(Parcel parcel) {
            return new HighLayerMsgContent(parcel);
        }

        @Override
        public HighLayerMsgContent[] newArray(int i) {
            // Returns an array of the requested length with every slot null, as Parcelable.Creator
            // expects.
            return new HighLayerMsgContent[i];
        }
    };

    public HighLayerMsgContent() {
    }

    public HighLayerMsgContent(String tag, String data) {
        super(tag, data);
    }

    public HighLayerMsgContent(byte[] bytes) {
        super(bytes);
    }

    public HighLayerMsgContent(Parcel parcel) {
        super(parcel);
    }

    @Override
    public int getPriority() {
        return AbsBaseMsgContent.PRIORITY_HIGH;
    }
}
