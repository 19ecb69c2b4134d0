/*
 * Adapts a RoomPageHost to the ModuleHost type used by room modules, so modules reach the
 * activity, fragment managers, room data and helper objects through one object. Each method
 * forwards straight to the page with no caching or checks. Several forward to a page method with a
 * different name, so trace the called method rather than trusting the getter's name.
 */
package app.modules;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.info.IRoomUserInfoManager;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.module.ModuleType;
import com.lorvavan.user.fra.BaseFra;

import app.ad.AdItem;
import app.chat.input.BaseChatInputHandler;
import app.chat.send.ChatMessageSender;
import app.feed2.LiveBulletin;
import app.model7.RoomState;
import app.module.Module;
import app.module.ModuleHost;
import app.permission.PermissionRequester;
import app.room.beam.AudioBeamHost;
import app.room.callback.BeamRoomOperations;
import app.room.presenter.RoomPageHost;

/**
 * Passes the module host calls on to the room page.
 */
public class ModuleHostDelegate extends ModuleHost {

    /**
     * Public and not final, so reassigning it redirects every later call; it must be non-null
     * before any getter runs, as none of them check it.
     */
    public RoomPageHost fragment;

    public ModuleHostDelegate(@NonNull RoomPageHost pageHost) {
        super();
        this.fragment = pageHost;
    }

    public FragmentActivity getActivity() {
        return fragment.getActivity();
    }


    public BeamRoomOperations getPanelManager() {
        return fragment.getRoomPresenterHost();
    }

    public BaseFra getBaseFragment() {
        return fragment.getBaseFragment();
    }

    public FragmentManager getChildFragmentManager() {
        return fragment.getChildFragmentManager();
    }

    public Context getContext() {
        return fragment.getContext();
    }

    public FragmentManager getFragmentManager() {
        return fragment.getFragmentManager();
    }

    public String getTitle() {
        // The title comes from the page's room tag, not a separate title field.
        return fragment.getRoomTag();
    }

    public AdItem getRoomTheme() {
        return fragment.getRoomAction();
    }

    public BaseChatInputHandler getRoomCardManager() {
        return fragment.getGiftPanel();
    }

    public ChatMessageSender getRoomMessageHandler() {
        return fragment.getGameManager();
    }

    public <T extends Module> T getModule(ModuleType moduleType) {
        // T is chosen by the caller and passed on unchecked, so a wrong type shows up at the
        // caller.
        return fragment.getModule(moduleType);
    }

    public PermissionRequester getRoomWindowState() {
        return fragment.getAudioController();
    }

    public String getRoomId() {
        return fragment.getRoomId();
    }

    public RoomInfo.RoomType getRoomType() {
        return fragment.getRoomType();
    }

    public RoomState getRoomConfig() {
        // Callers such as RoomMuteButtonRule treat a null result as a reason to hide their button.
        return fragment.getRoomInfo();
    }

    public RoomUserRole getRoomUserRole() {
        return fragment.getUserRole();
    }

    public IRoomUserInfoManager getRoomUserInfoManager() {
        return fragment.getUserInfoManager();
    }

    public AudioBeamHost getSeatManager() {
        return fragment.getDialogController();
    }

    public LiveBulletin getPkManager() {
        return fragment.getLiveManager();
    }

    public boolean isLiveState() {
        // Answers from the page's activity-alive check.
        return fragment.isActivityAlive();
    }

    public boolean isAdminMode() {
        // Answers from the page's room-active check, not from the user's role.
        return fragment.isRoomActive();
    }
}
