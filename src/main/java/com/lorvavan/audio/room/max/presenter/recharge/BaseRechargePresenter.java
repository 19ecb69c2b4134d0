/*
 * Abstract base for room recharge presenters. Subclasses supply showRechargeDialog, which takes a
 * source number, a code and a consumer for the outcome. The lifecycle, configuration and
 * activity-result hooks do nothing by default.
 */
package com.lorvavan.audio.room.max.presenter.recharge;

import android.content.Intent;
import android.content.res.Configuration;

import androidx.core.util.Consumer;

import activity.events.ActivityListener;
import app.room.presenter.BaseRoomPage;

public abstract class BaseRechargePresenter extends BaseRoomPage implements ActivityListener {

    public abstract Object showRechargeDialog(int source, String code, Consumer<Boolean> consumer);

    @Override
    public void onDestroy() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
