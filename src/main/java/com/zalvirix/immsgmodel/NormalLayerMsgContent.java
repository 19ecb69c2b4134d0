/*
 * Gives a layer message normal priority: each constructor only delegates to BaseLayerMsgContent,
 * and the one override, getPriority, returns AbsBaseMsgContent.PRIORITY_NORMAL. CREATOR rebuilds
 * instances through the Parcel constructor, which hands the Parcel to super(in).
 */
package com.zalvirix.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import app.route.NamedComponent;

@NamedComponent("app:normallvmsgcontent")
public class NormalLayerMsgContent extends BaseLayerMsgContent {
    @Override
    public int getPriority() {
        // This is the only behaviour this class changes; all parsing and storage come from
        // BaseLayerMsgContent.
        return AbsBaseMsgContent.PRIORITY_NORMAL;
    }

    public NormalLayerMsgContent(String processId, String type) {
        super(processId, type);
    }

    public NormalLayerMsgContent(byte[] log) {
        super(log);
    }

    public NormalLayerMsgContent() {
    }


    public NormalLayerMsgContent(Parcel in) {
        super(in);
    }

    /**
     * Android uses this field to unparcel instances, going through the Parcel constructor above.
     */
    public static final Parcelable.Creator<NormalLayerMsgContent> CREATOR = new Parcelable.Creator<NormalLayerMsgContent>() {
        @Override
        public NormalLayerMsgContent createFromParcel(Parcel in) {
            return new NormalLayerMsgContent(in);
        }

        @Override
        public NormalLayerMsgContent[] newArray(int size) {
            return new NormalLayerMsgContent[size];
        }
    };
}
