/*
 * Records how long passes from construction, or from the previous leave request, to a leave
 * request, and stores it in elapsedMillis. Of the page and lifecycle callbacks it implements, only
 * onLeaveRequested does any work.
 */
package com.lorvavan.audio.room.min.point;

import com.galvatix.video.chat.presenter.IPageLifecycle;
import com.lorvavan.audio.room.page.IRoomPage;
import com.lorvavan.audio.room.page.RoomUIType;
import com.lorvavan.audio.room.request.RoomLeaveType;

import app.model7.Settings2;

import app.room.page.RoomPageCallback;

/**
 * 统计房间停留的时长
 */
public class MinTimeStatistics implements IPageLifecycle, RoomPageCallback {
    public long lastTimestamp = System.currentTimeMillis();
    public long elapsedMillis;
    public boolean reported = false;

    @Override
    public void destroy() {

    }

    @Override
    public void onPageShown(IRoomPage roomPage, RoomUIType uiType) {

    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public void onRoomStateChanged(Settings2 settings) {

    }

    @Override
    public void onLeaveRequested(RoomLeaveType type) {
        // The field is public, so it may have been set to 0; the guard avoids storing the whole
        // current epoch time as elapsed.
        if (lastTimestamp != 0) {
            elapsedMillis = System.currentTimeMillis() - lastTimestamp;
        }
        // Restarting the clock here makes a second request measure from the first. For example,
        // requests 5 s and 8 s after construction store 5000, then 3000.
        lastTimestamp = System.currentTimeMillis();
    }

    @Override
    public void onLeaveFinished(RoomLeaveType leaveType) {

    }

    @Override
    public void onUiTypeSwitched(RoomUIType uiType) {

    }

    @Override
    public void onUiTypeChanged(RoomUIType uiType) {

    }
}
