/*
 * An abstract RoomPageCallback whose methods all have empty bodies. Subclasses override only the
 * room page events they handle, and every other event is ignored.
 */
package app.room.ui;

import com.lorvavan.audio.room.page.IRoomPage;
import com.lorvavan.audio.room.page.RoomUIType;
import com.lorvavan.audio.room.request.RoomLeaveType;

import app.model7.Settings2;
import app.room.page.RoomPageCallback;
import app.room.view.RoomViewHost;

/**
 * 默认 RoomPageCallback 实现，可以只重写部分方法
 */
public abstract class RoomUiListenerAdapter implements RoomPageCallback {
    /**
     * No method here reads or writes this field; subclasses can use it.
     */
    public RoomViewHost presenter;

    @Override
    public void onPageShown(IRoomPage RoomPage, RoomUIType uiType) {
    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public void onLeaveRequested(RoomLeaveType roomLeaveType) {
    }

    @Override
    public void onLeaveFinished(RoomLeaveType roomLeaveType) {
    }

    @Override
    public void onUiTypeChanged(RoomUIType moreDetailUiType) {
    }

    @Override
    public void onUiTypeSwitched(RoomUIType newRoomUiType) {
    }

    @Override
    public void onRoomStateChanged(Settings2 setRoomProperty) {
    }
}
