package com.galvatix.video.chat.presenter.animation;

import androidx.lifecycle.LifecycleObserver;

/**
 * 共有动画对象工厂类
 */
public interface CommonAnimationFactory<T> extends LifecycleObserver {


}
