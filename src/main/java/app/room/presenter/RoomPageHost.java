package app.room.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import activity.events.ActivityListener;

import app.ad.AdItem;
import app.ambient.AmbientSoundSource;
import app.beam2.BeamCallback;
import app.chat.input.BaseChatInputHandler;
import app.chat.send.ChatMessageSender;
import app.chat3.ChatMessageStore;
import app.chat3.MessageListCallback;
import app.chatroom.ChatMsgListenerAdapter;
import app.config6.RoomService;
import app.feed2.LiveBulletin;
import app.http.params.DefaultConfig;
import app.model7.RoomState;
import app.module.Module;
import app.permission.PermissionRequester;
import app.room.beam.AudioBeamHost;
import app.room.callback.BeamRoomOperations;
import app.room.emotion.RoomMessageListenerBase;
import app.room.guide.AbstractRoomMessageListener;
import app.room.listener.RoomEventListener;
import app.room.listener.RoomMessageListener;
import chat.message.ChatMessageListener;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.common.follow.user.FollowUserPresenter;
import com.lorvavan.audio.room.info.IRoomUserInfoManager;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.module.ModuleType;
import com.lorvavan.audio.room.page.RoomFromType;
import com.lorvavan.audio.room.request.RoomJoinRequest;
import com.lorvavan.user.fra.BaseFra;
import gift2.BaseGiftPanelCallback;
import com.lorvavan.audio.share.SharePageData;
import com.lorvavan.audio.share.ShareSource;
import com.lorvavan.audio.share.ShareType;
import com.lorvavan.audio.share.page.ShareDialog;
import com.lorvavan.audio.share.page.ShareScene;

/**
 * Contract a room page offers to the modules and presenters inside it. It covers reading room
 * state, user role and info, managers, context and fragment managers; registering listeners; and
 * lifecycle actions such as entering, resuming and finishing the room. The three default methods
 * handle the bottom bar: openMore delegates to the bottom-button module's fold presenter,
 * openShare shows a share dialog, and openBeamPanel does nothing.
 */
public interface RoomPageHost extends PresenterContext {

    BeamRoomOperations getRoomPresenterHost();

    void onLazyLoad();

    void hideKeyboard();

    AbstractRoomMessageListener getRoomSubtitle();

    BaseFra getBaseFragment();

    RoomInfo.RoomType getRoomType();

    void addActivityListener(ActivityListener listener);

    void addRoomListener(ChatMessageListener listener);

    FollowUserPresenter getFollowPresenter();

    void addGiftListener(MessageListCallback listener);

    /**
     * This parameter is im.room.event.RoomEventListener, a different type from
     * app.room.listener.RoomEventListener despite the same simple name, so it is written fully
     * qualified.
     */
    void addUserListener(im.room.event.RoomEventListener listener);

    IRoomUserInfoManager getUserInfoManager();

    boolean isActivityAlive();

    /**
     * Registration takes a RoomMessageListener, while removeRoomCallback below takes a
     * RoomEventListener. BaseRoomPage implements both, so one page instance fits either call.
     */
    void addRoomCallback(RoomMessageListener listener);

    LiveBulletin getLiveManager();

    ChatMsgListenerAdapter getPkManager();

    /**
     * The observer receives a Pair of the RoomState and the RoomJoinRequest.JoinResult.
     */
    void observeJoinResult(@NonNull LifecycleOwner owner, @NonNull Observer<Pair<RoomState, RoomJoinRequest.JoinResult>> observer);

    void dismissRoomViews();

    BaseChatInputHandler getGiftPanel();

    void removeRoomCallback(RoomEventListener listener);

    BaseGiftPanelCallback getRoomUiType();

    void setModuleHost(AdItem item);

    RoomState getRoomInfo();

    ChatMessageStore getMicPresenter();

    ChatMessageSender getGameManager();

    void hideLoading();

    AdItem getRoomAction();

    AudioBeamHost getDialogController();

    FragmentActivity getActivity();

    /**
     * openShare below uses this child manager, not getFragmentManager, to show its dialog.
     */
    FragmentManager getChildFragmentManager();

    Context getContext();

    FragmentManager getFragmentManager();

    String getRoomId();

    RoomService getVisitorManager();

    RoomUserRole getUserRole();

    IRoomUserInfoManager getUserManager();

    void showRoomLoading(boolean show);

    void onResumeRoom();

    boolean isRoomActive();

    AmbientSoundSource getAudioHost();

    void finishRoom();

    void addPageListener(BeamCallback listener);

    RoomMessageListenerBase getStateMachine();

    void enterRoom(AdItem item, boolean forceReload);

    RoomFromType getFromType();

    DefaultConfig getPageController();

    String getRoomTag();

    PermissionRequester getAudioController();

    <T extends Module> T getModule(ModuleType type);

    /** The seat controller that the beam presenter made for this room; the page keeps it. */
    void attachSelvaVan(com.lorvavan.audio.room.max.presenter.beam.BaseViewAudioSelvaVan selvaVan);

    /** The game-fold button became ready while the room was set up; a page without a notice for it does nothing. */
    default void onEvdeRixReady() {
    }

    /** The room bottom bar's more button: the same dialog the bottom panel's fold button opens. */
    default void openMore() {
        // The module's class is inferred from the assignment target. If a module of another type
        // is registered under Bottom_Button, this line throws ClassCastException.
        app.room.bottombutton.BottomButtonsPanel panel = getModule(ModuleType.Bottom_Button);
        // A missing bottom-button module or a missing fold presenter leaves fold null, and the
        // click is then ignored.
        app.room.bottombutton.ButtonPresenter fold = panel == null ? null
                : panel.getPresenter(com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType.Fold);
        if (fold != null) {
            fold.onButtonClick();
        }
    }

    /** The room bottom bar's share button: the room's share sheet, built as the H5 page's share menu builds its own. */
    default void openShare() {
        // The builder's fields are set directly, then passed whole to the SharePageData
        // constructor.
        SharePageData.SharePageDataBuilder builder = SharePageData.newBuilder();
        builder.shareType = ShareType.Link;
        builder.shareSource = ShareSource.SOURCE_COMMON;
        builder.shareScene = ShareScene.Room;
        ShareDialog dialog = new ShareDialog();
        Bundle bundle = new Bundle();
        // The page data goes into a Bundle under ShareDialog.ARG_PAGE_DATA and is handed to the
        // dialog through saveFragmentState before it is shown.
        bundle.putSerializable(ShareDialog.ARG_PAGE_DATA, new SharePageData(builder));
        dialog.saveFragmentState(bundle);
        // Shown with an empty tag.
        dialog.showDialog(getChildFragmentManager(), "");
    }

    /** The room bottom bar's seat button; no page of this build shows a beam panel, so it does nothing. */
    default void openBeamPanel() {
    }
}
