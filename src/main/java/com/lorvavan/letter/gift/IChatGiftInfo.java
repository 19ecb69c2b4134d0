/*
 * Lists what a gift panel host provides: room id, activity, gift store and manager, user profile,
 * result reporting, view model, lifecycle and selected tab.
 */
package com.lorvavan.letter.gift;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelStoreOwner;

import app.dispatch3.TaskInfo;

import chat.gift.ui.GiftCallback;

import gift.ChatGiftObservable;

public interface IChatGiftInfo extends ViewModelStoreOwner {

    String getRoomId();

    Activity getActivity();

    GiftCallback getGiftStore();

    ChatGiftObservable getGiftManager();

    TaskInfo getUserProfile();

    void notifyGiftResult(short flag, int rid, String cost);

    ChatGiftPanelViewModel getViewModel();

    Lifecycle getLifecycle();

    int getSelectedTab();
}
