/*
 * Bottom-bar presenter for the clear-screen button. It reports its ButtonType and decides
 * visibility from the host's room role and room config, while state and icon changes are ignored.
 * attach or bind must run first to set owner and host; until then isVisible returns false.
 */
package app.room.bottombutton2;

import androidx.annotation.NonNull;

import app.model7.Permissions;
import app.model7.RoomState;
import app.model7.StatusInfo;
import app.module.ModuleHost;
import app.modules.ModuleHostDelegate;

import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;

/**
 * 清屏
 */
public class ClearScreenButtonPresenter extends BaseBottomButtonPresenter {

    /**
     * Visible only to the owner or an admin, and only when the room's status permissions allow
     * gifts; a null host, role, config, status or permissions hides the button.
     */
    @Override
    public boolean isVisible() {
        if (host == null) {
            return false;
        }

        RoomUserRole roomUserRole = host.getRoomUserRole();
        if (roomUserRole == null) {
            return false;
        }

        // 普通用户无法打开
        boolean hasPermission = roomUserRole.getRole() == RoomUserRole.Owner.getRole()
                || roomUserRole.getRole() == RoomUserRole.Admin.getRole();

        RoomState roomState = host.getRoomConfig();
        if (roomState == null) {
            return false;
        }

        StatusInfo statusInfo = roomState.status;
        if (statusInfo == null) {
            return false;
        }

        Permissions permissions = statusInfo.permissions;
        if (permissions == null) {
            return false;
        }

        return hasPermission && permissions.allowGift;
    }

    @Override
    public void attach(@NonNull ModuleHostDelegate host) {
        // Both owner and host point at the same delegate; isVisible reads only host.
        this.owner = host;
        this.host = host;
    }

    /**
     * Takes a plain ModuleHost but casts it to ModuleHostDelegate, so any other ModuleHost
     * implementation throws ClassCastException here.
     */
    public void bind(@NonNull ModuleHost host) {
        this.owner = (ModuleHostDelegate) host;
        this.host = (ModuleHostDelegate) host;
    }

    @Override
    public void onDestroy() {
    }

    /** No clear-screen action is wired to this button yet: a click does nothing. */
    @Override
    public void onButtonClick() {
    }

    @Override
    public void onButtonStateChanged(ButtonType type, boolean checked) {
    }

    @Override
    public void onButtonIconChanged(ButtonType type, int iconRes) {
    }

    @Override
    public ButtonType getButtonType() {
        return ButtonType.Room_Clear_Screen;
    }
}
