/*
 * Abstract ChatGiftHolder that is also a LifecycleObserver, and adds no members.
 */
package com.lorvavan.letter.gift;

import androidx.lifecycle.LifecycleObserver;

import chat.gift.ui.ChatGiftHolder;

public abstract class IChatGiftRechargePresenter extends ChatGiftHolder implements LifecycleObserver {

}
