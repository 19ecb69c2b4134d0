/*
 * Field-less content type that leaves everything else to BaseContent and gives send and show
 * probability 1.0 for every chat type.
 */
package com.galvatix.video.chat.msgcontent;

import android.annotation.SuppressLint;

import com.zalvirix.immsgmodel.BaseContent;

@SuppressLint("ParcelCreator")
public class WelcomeRemindMsgContent extends BaseContent {
    public WelcomeRemindMsgContent() {
        super();
    }

    public double probabilityOfSend(int i) {
        return 1.0d;
    }

    public double probabilityOfShow(int i) {
        return 1.0d;
    }
}
