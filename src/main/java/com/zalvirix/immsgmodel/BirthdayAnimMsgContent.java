/*
 * Message content for a birthday animation, holding a name, logo, uid and zip URL. Its send
 * probability depends on the counter, and its show probability is always 1.0. The Parcel
 * constructor used by CREATOR reads nothing, so an object it builds keeps the empty-string
 * defaults.
 */
package com.zalvirix.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class BirthdayAnimMsgContent extends BaseContent {
    private String sMyName = "";
    private String sLogo = "";
    private String sUid = "";
    private String zipUrl = "";

    public BirthdayAnimMsgContent(String name, String logo, String uid, String zipUrl) {
        this.sMyName = name;
        this.sLogo = logo;
        this.sUid = uid;
        this.zipUrl = zipUrl;
    }

    public BirthdayAnimMsgContent(Parcel read) {
    }

    public String getLogo() {
        return sLogo;
    }

    public void setLogo(String logo) {
        this.sLogo = logo;
    }

    public String getName() {
        return sMyName;
    }

    public void setName(String name) {
        this.sMyName = name;
    }

    public String getUid() {
        return sUid;
    }

    public void setUid(String uid) {
        this.sUid = uid;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    @Override
    public double probabilityOfSend(int counter) {
        // A counter of zero or less gives 1.0. Otherwise the result is 0.0001 × counter, divided
        // by 4 when the counter is below 10000. For example, counter 100 gives 0.01 / 4 = 0.0025
        // and counter 9999 gives 0.249975, while counter 10000 gives 1.0.
        double result = 1.0;
        if (counter > 0) {
            result *= 0.0001 * counter;
            if (counter < 10000) {
                result /= 4.0;
            }
        }
        return result;
    }

    @Override
    public double probabilityOfShow(int counter) {
        return 1.0;
    }

    public static final Parcelable.Creator<BirthdayAnimMsgContent> CREATOR = new Parcelable.Creator<BirthdayAnimMsgContent>() {
        @Override
        public BirthdayAnimMsgContent createFromParcel(final Parcel in) {
            return new BirthdayAnimMsgContent(in);
        }

        @Override
        public BirthdayAnimMsgContent[] newArray(final int size) {
            return new BirthdayAnimMsgContent[size];
        }
    };
}
