package app.room.view;

import app.room.page.RoomPageCallback;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.chat.RoomModerationListener;
import app.room.callback.BeamRoomOperations;

import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.im.IMStateMachine;
import com.lorvavan.audio.room.core.RoomViewModel;
import com.lorvavan.audio.room.info.IRoomUserInfoManager;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.page.RoomFromType;
import com.lorvavan.audio.room.page.RoomUIType;
import com.lorvavan.audio.room.request.RoomLeaveType;
import com.lorvavan.audio.room.video.vcall.normal.NormalAudienceControl;

import app.ambient.AmbientSoundSource;
import app.base5.AbstractHandler;
import app.chat.send.ChatMessageSender;
import app.chat3.ChatMessageStore;
import app.model7.RoomState;
import app.room.page.LifecycleObservable;
import chat.message.ChatMessageRegistry;
import im.room.event.RoomEventSource;

/**
 * Contract the room view layer uses to reach its page. It gives access to room state and UI type,
 * user role and info, seat, mic and audience controls, and message stores. It also offers actions
 * to open or leave the room, show notices and messages, and hide or dismiss views.
 */
public interface RoomViewHost extends RoomPageCallback {

    BeamRoomOperations getRoomPresenterHost();

    void setCountdown(long millis);

    /**
     * Returns String here, while RoomPageHost declares getRoomSubtitle returning
     * AbstractRoomMessageListener. These are unrelated return types, so no single class can
     * implement both interfaces.
     */
    String getRoomSubtitle();

    void showRoomMenu();

    boolean isActivityAlive();

    AbstractHandler getSeatAdapter();

    boolean isSeatVisible();

    void dismissRoomViews();

    IMStateMachine getRoomStateMachine();

    /**
     * Same clash as getRoomSubtitle: RoomPageHost's getRoomUiType returns BaseGiftPanelCallback,
     * not RoomUIType.
     */
    RoomUIType getRoomUiType();

    RoomState getRoomInfo();

    RoomModerationListener getBcImage();

    ChatMessageStore getMicPresenter();

    ChatMessageSender getGameManager();

    void hideRoomViews();

    void showNotice(String text);

    RoomUserRole getUserRole();

    NormalAudienceControl getAudienceControl();

    IRoomUserInfoManager getUserManager();

    LifecycleObservable getLeaveHandler();

    RoomViewModel getRoomViewModel();

    /**
     * Takes a string resource id, not the text itself.
     */
    void showMessage(@StringRes int titleResId);

    AmbientSoundSource getAudioHost();

    /**
     * roomInfo must not be null; the room type, origin and loading flag are passed alongside it.
     */
    void openRoom(@NonNull RoomState roomInfo, RoomInfo.RoomType roomType, RoomFromType fromType, boolean isLoading);

    void leaveRoom(RoomLeaveType type);

    RoomEventSource getMicPanel();

    ChatMessageRegistry getSeatPanel();
}
