/*
 * Holds a tip's text and gift image string, both fixed by the constructor and exposed only through
 * getters. Both probability hooks return 0 for any type, and no CREATOR is defined, hence the lint
 * suppression.
 */
package com.lorvavan.game.pk.pkgame.message;

import android.annotation.SuppressLint;

import com.zalvirix.immsgmodel.BaseContent;

@SuppressLint("ParcelCreator")
public class PKMsgFailTipContent extends BaseContent {

    private String text;
    private String gift_image;

    public PKMsgFailTipContent(String text, String gift_image){
        this.text = text;
        this.gift_image = gift_image;
    }

    @Override
    public double probabilityOfSend(int type) {
        return 0;
    }

    @Override
    public double probabilityOfShow(int type) {
        return 0;
    }

    public String getGift_image() {
        return gift_image;
    }

    public String getText() {
        return text;
    }
}
