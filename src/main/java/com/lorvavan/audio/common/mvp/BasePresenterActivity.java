/*
 * Floating-activity base that is typed by a presenter class and acts as a PresenterView; both of
 * its overrides only forward to the superclass.
 */
package com.lorvavan.audio.common.mvp;

import android.content.Context;

import app.base2.BasePresenter;
import app.base2.PresenterView;

import app.ui7.FloatingActivity;

public class BasePresenterActivity<T extends BasePresenter> extends FloatingActivity implements PresenterView {

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
