/*
 * Base class for gift panel presenters, with empty lifecycle hooks and an initialize step that
 * stores the IGiftInfo in mGiftInfo for subclasses.
 */
package com.lorvavan.audio.room.max.presenter.gift.presenter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import app.room.presenter.PresenterContext;

public abstract class IGiftPresenter {
    public IGiftInfo mGiftInfo;

    /**
     * Called when view created.
     */
    public void onViewCreated(View view) { }

    @CallSuper
    public  boolean initialize(@NonNull View view, @NonNull IGiftInfo giftInfo) {
        this.mGiftInfo = giftInfo;
        // The base returns false, while GiftRechargeUIPresenter's override returns true after its
        // own setup.
        return false;
    }

    public void onCreate() {

    }

    public void onResume() {

    }

    @CallSuper
    public boolean initialize(@NonNull View view, @NonNull PresenterContext giftInfo) {
        // Throws ClassCastException when the context is not an IGiftInfo.
        return initialize(view, (IGiftInfo) giftInfo);
    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public void onAttach(@NonNull PresenterContext context) {}
}
