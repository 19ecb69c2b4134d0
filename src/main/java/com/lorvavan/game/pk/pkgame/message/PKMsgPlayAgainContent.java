/*
 * Content with no fields of its own, used as a type alone. Both probability hooks return 0 for any
 * type, and no CREATOR is defined, hence the lint suppression.
 */
package com.lorvavan.game.pk.pkgame.message;

import android.annotation.SuppressLint;

import com.zalvirix.immsgmodel.BaseContent;

@SuppressLint("ParcelCreator")
public class PKMsgPlayAgainContent extends BaseContent {

    @Override
    public double probabilityOfSend(int type) {
        return 0;
    }

    @Override
    public double probabilityOfShow(int type) {
        return 0;
    }
}
