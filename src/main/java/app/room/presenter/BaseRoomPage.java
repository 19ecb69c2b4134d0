/*
 * Base for room page modules. It stores the host delegate on attach, keeps the root view once it
 * is created, and gives empty defaults for every room event and message callback, so subclasses
 * override only what they use. Until attach runs, getRoomId returns an empty string and showToast
 * shows nothing.
 */
package app.room.presenter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.audio.room.info.RoomInfoUpdate;

import app.follow.FollowEvent;
import app.live.config.ToastUtils;
import app.model7.RoomState;
import app.model7.StringPair;
import app.module.Module;
import app.modules.ModuleHostDelegate;
import app.resource.ResourceHelper;
import app.room.listener.RoomEventListener;
import app.room.listener.RoomMessageListener;

public abstract class BaseRoomPage extends Module<ModuleHostDelegate> implements RoomMessageListener, RoomEventListener {

    public View rootView;
    public ModuleHostDelegate presenter;

    @Override
    public void attach(@NonNull ModuleHostDelegate host) {
        // The host goes into both the inherited owner field and presenter. Only presenter is read
        // by getRoomId and showToast.
        owner = host;
        presenter = host;
    }

    /**
     * Final, so subclasses cannot change the empty-string fallback used when no host is attached.
     */
    public final String getRoomId() {
        return presenter != null ? presenter.getRoomId() : "";
    }

    /**
     * Subclasses that override this must call super, or rootView stays null.
     */
    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view) {
        this.rootView = view;
    }

    @Override
    public void onCoinsChanged(long amount) {
    }

    @Override
    public void onMicModeChanged(RoomInfo.MicMode oldMode, RoomInfo.MicMode newMode) {
    }

    /**
     * The parameter names differ from the interface's (id, seatIndex), but only their position
     * matters.
     */
    @Override
    public void onSeatChanged(int seatIndex, int state) {
    }

    @Override
    public void onMuteChanged(boolean muted) {
    }

    @Override
    public void onRoomTypeChanged(RoomInfo.RoomType oldType, RoomInfo.RoomType newType, RoomInfoUpdate update) {
    }

    @Override
    public void onUserInfoChanged(SimpleUserInfo userInfo) {
    }

    @Override
    public void onOwnerChanged(RoomState oldInfo, RoomState newInfo) {
    }

    @Override
    public void onNoticeChanged(String oldNotice, String newNotice) {
    }

    @Override
    public void onRoomUserChanged(StringPair info) {
    }

    @Override
    public void onMessageReceived(FollowEvent event) {
    }

    /**
     * The string is looked up through ResourceHelper before the presenter check, so the lookup
     * runs even when no toast is shown. The toast is skipped when there is no presenter or the
     * presenter has no context.
     */
    public void showToast(int id) {
        String msg = ResourceHelper.getInstance().getString(id);
        if (presenter != null) {
            Context context = presenter.getContext();
            if (context != null) {
                ToastUtils.showToastText(context, msg, Toast.LENGTH_SHORT);
            }
        }
    }
}
