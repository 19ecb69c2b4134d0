package com.galvatix.video.chat.presenter;

import android.view.View;

import androidx.annotation.NonNull;

import app.room.presenter.PresenterContext;
import app.room.presenter.RoomPageHost;

/**
 * 和ui相关的Presenter
 * */
public interface ILiveViewPresenter {

    /**
     * 初始化，绑定View
     * @param view 绑定的父View
     * @param params 传入的条件和数据
     * @return true/false 是否成功
     * */
    boolean initialize(@NonNull View view, RoomPageHost params);

    /**
     * 初始化，绑定View
     * @param view 绑定的父View
     * @param context 传入的条件和数据
     * @return true/false 是否成功
     * */
    boolean initialize(@NonNull View view, PresenterContext context);

    /**
     * attach到parentPresenter时调用
     *
     * @param parentContext parentPresenter的上下文
     */
    void onAttach(@NonNull PresenterContext parentContext);

    void onCreate();
    void onViewCreated(View view);
    void onDestroy();
    void onResume();
    void onPause();

    void release();

    /**
     * 是否已失效
     * */
    boolean invalid();
}
