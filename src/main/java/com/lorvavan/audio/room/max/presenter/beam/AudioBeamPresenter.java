/*
 * Builds and drives the mic seat grid of an audio room. onViewCreated picks a seat controller,
 * selvaVan, from the room type and the user's role, attaches it to the fragment, lays out the grid
 * and fills its SeatAdapter with the current mic users; when any step of that setup is skipped,
 * selvaVan stays null, and each later method that uses it checks for null first. Seat, mode and
 * role notices update the controller and redraw the adapter, while freeze notices and room invites
 * are posted to mainHandler and shown as dialogs. onDestroy clears queued work on this handler and
 * on the controller's.
 */
package com.lorvavan.audio.room.max.presenter.beam;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth3.TokenHolder;
import app.beam.seat.AdminBeamSeatPresenter;
import app.beam.seat.UserBeamSeatPresenter;
import app.live.config.ToastUtils;
import app.logging3.TagLogger;
import app.model7.RoomState;
import app.permission.PermissionRequester;
import app.resource.ResourceHelper;
import app.room.callback.BeamRoomOperations;
import app.seat.SeatAdapter;
import app.session4.SessionManager;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.audio.common.dialog.OneButtonWithTitleContentDialog;
import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.max.presenter.beam.invite.BeInviteDialog;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.audio.room.max.presenter.beam.layout.LayoutType;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamOperateMessage;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;
import com.lorvavan.letter.message.rong.audio.RoomInviteMessage;
import com.lorvavan.live.R;

import selvavan.BaseBeamEventListener;
import selvavan.NortaRenDismissListener;
import selvavan.BeamSessionControl;
import selvavan.SeatListSelvaVan;

import welralix.AudienceGridControl;
import welralix.ModeratorGridControl;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * AudioBeam Presenter
 */
public class AudioBeamPresenter extends BaseBeamEventListener{

    /**
     * Set once by the static block below and used as the tag for this class's log lines.
     */
    public static final String LOG_TAG;

    // 麦序控制器
    public BaseViewAudioSelvaVan selvaVan = null;

    /**
     * Taken from presenter in onViewCreated; the local variable named activity there shadows this
     * field.
     */
    public Activity activity;

    /**
     * The beamRoot container from the root view; the seat grid is laid out into it, and a missing
     * container skips the whole setup.
     */
    public ViewGroup beamRootView;
    /**
     * Main-looper handler for freeze-notice and invite work; onDestroy removes whatever is still
     * queued, so no such dialog opens after teardown.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        // 异或解码
        byte[] bs = {};
        byte[] bs1 = {27, 92};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        LOG_TAG = new String(bs, charset);
    }


    @Override
    public void onViewCreated(@NonNull View rootView) {
        this.rootView = rootView;
        // presenter is dereferenced here, before the null check below, so presenter must already
        // be set when this method runs.
        this.activity = presenter.getActivity();
        beamRootView = rootView.findViewById(R.id.beamRoot);
        // With no presenter or no beamRoot view nothing is built, and selvaVan stays null.
        if (presenter != null && beamRootView != null) {
            RoomState RoomState = presenter.fragment.getRoomInfo();
            RoomInfo.RoomType beamType = presenter.getRoomType();
            if (RoomState != null) {
                StringBuilder builder = new StringBuilder();
                // 异或解码
                byte[] bs = {};
                byte[] bs1 = {50, -32};
                int i = 0;
                int i1 = 0;
                while (i < bs.length) {
                    if (i1 >= 2) {
                        i1 = 0;
                    }
                    bs[i] ^= bs1[i1];
                    i++;
                    i1++;
                }
                Charset charset = StandardCharsets.UTF_8;
                TagLogger.logInfo(LOG_TAG, builder.append(new String(bs, charset)).append(RoomState).toString());
                String roomAdminUserId = RoomState.userInfo.uid;
                FragmentActivity activity = presenter.getActivity();
                BeamRoomOperations moduleDelegate = presenter.getPanelManager();
                if (moduleDelegate != null) {
                    String userId = SessionManager.instance.getSessionId();
                    // The owner is recognised by comparing the room owner's uid with the session
                    // id; every other user gets the role mapped from the room info's role code.
                    RoomUserRole userRole = TextUtils.equals(RoomState.userInfo.uid, userId) ? RoomUserRole.Owner : RoomUserRole.get(RoomState.roomInfo.role);
                    LayoutType layoutType = LayoutType.getLayoutType(beamType);
                    FragmentManager fragmentManager = presenter.getChildFragmentManager();
                    PermissionRequester roomState = presenter.getRoomWindowState();
                    BaseViewAudioSelvaVan control = null;
                    // Common room types get ModeratorGridControl for the owner and
                    // AudienceGridControl for everyone else; game types get UserBeamSeatPresenter
                    // for the owner and AdminBeamSeatPresenter for everyone else. Any other type
                    // leaves control null, which skips the rest of the setup.
                    if (RoomInfo.RoomType.isCommonType(beamType)) {
                        if (userRole == RoomUserRole.Owner) {
                            control = new ModeratorGridControl(activity, fragmentManager, roomState, moduleDelegate, RoomState, beamType, beamType.getMaxMicSortMun(), userRole, layoutType);
                        } else {
                            control = new AudienceGridControl(activity, fragmentManager, roomState, moduleDelegate, RoomState, beamType, beamType.getMaxMicSortMun(), userRole, layoutType);
                        }

                    } else if (RoomInfo.RoomType.isGame(beamType)) {
                        if (userRole == RoomUserRole.Owner) {
                            control = new UserBeamSeatPresenter(activity, fragmentManager, roomState, moduleDelegate, RoomState, beamType, beamType.getMaxMicSortMun(), userRole, layoutType);
                        } else {
                            control = new AdminBeamSeatPresenter(activity, fragmentManager, roomState, moduleDelegate, RoomState, beamType, beamType.getMaxMicSortMun(), userRole, layoutType);
                        }

                    }
                    selvaVan = control;
                    if (selvaVan != null) {
                        presenter.fragment.attachSelvaVan(selvaVan);
                        selvaVan.setupGridLayout(beamRootView);
                        // 用当前麦上用户填充麦位列表
                        SeatListSelvaVan seatControl = (SeatListSelvaVan) selvaVan;
                        SeatAdapter seatAdapter = seatControl.seatAdapter;
                        List<GroupAudioUser> users = seatControl.roomModule.getAllAudioUsers();
                        // Clearing first makes a repeated onViewCreated replace the seat items
                        // instead of appending to them; each GroupAudioUser then becomes one
                        // SeatItem with the adapter's layout type, so three users on mic give
                        // exactly three items.
                        seatAdapter.items.clear();
                        ArrayList items = seatAdapter.items;
                        ArrayList seatItems = new ArrayList<>();
                        int size = users.size();
                        for (int index = 0; index < size; index++) {
                            LayoutType seatLayoutType = seatAdapter.layoutType;
                            GroupAudioUser user = users.get(index);
                            seatItems.add(new SeatAdapter.SeatItem(seatLayoutType, user));
                        }
                        items.addAll(seatItems);
                        seatAdapter.notifyDataSetChanged();
                        // Installed after the list is filled, so a BeamSeatCallback holding this
                        // presenter receives the controller's later seat changes.
                        selvaVan.seatListener = new BeamSeatCallback(this);
                    }
                }
            }
        }

    }

    @Override
    public void onStart() {
        presenter.fragment.removeRoomCallback(this);
        presenter.fragment.addPageListener(this);
        presenter.fragment.addUserListener(this);
        presenter.fragment.removeRoomCallback(this);
        presenter.fragment.addUserListener(this);
    }

    /**
     * Both handlers' queues are cleared, so no Runnable posted by this presenter or by its
     * controller runs after destroy.
     */
    @Override
    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        if (selvaVan != null) {
            selvaVan.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public BaseViewAudioSelvaVan getSelvaVan() {
        return selvaVan;
    }

    @Override
    public boolean isBeamShowing() {
        return selvaVan != null && selvaVan.roomModule.isMicEnabled();
    }

    /**
     * Returns null when there is no controller, when the user is not on a mic, or when the user's
     * position is not below seatList's child count; with 8 children, position 8 gives null. The
     * position is used directly as a child index into seatList.
     */
    @Override
    public ViewGroup getBeamView(String userId) {
        ViewGroup seatView = null;
        if (selvaVan != null) {
            SeatListSelvaVan seatControl = (SeatListSelvaVan) selvaVan;
            GroupAudioUser user = seatControl.roomModule.getUserById(userId);
            if (user != null) {
                int position = user.getPosition();
                if (position < seatControl.seatList.getChildCount()) {
                    seatView = (ViewGroup) seatControl.seatList.getChildAt(position).findViewById(R.id.vw);
                }
            }
        }
        return seatView;
    }

    @Override
    public boolean hasBeamFor(String userId) {
        return selvaVan != null && selvaVan.roomModule.getUserById(userId) != null;
    }

    @Override
    public void onBeamChangeByPosition(int position, GroupAudioUser groupAudioUser) {
        if (selvaVan == null) return;
        selvaVan.updateUser(position, groupAudioUser);
    }

    @Override
    public void checkPermission(Consumer<Boolean> consumer) {
        if (selvaVan != null) selvaVan.roomModule.refreshRoom(null);
    }

    @Override
    public boolean isBeamOpen() {
        return selvaVan != null && selvaVan.hasRoomPermission();
    }

    /**
     * Stores the flag on the controller, then redraws the whole seat list so each seat is bound
     * again with the new value.
     */
    @Override
    public void onHostSeatForAnimChange(boolean hostChange) {
        if (selvaVan != null) {
            selvaVan.hostSeatForAnim = hostChange;
            RecyclerView.Adapter adapter = ((SeatListSelvaVan) selvaVan).seatAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only MicMode.Free counts as free mic; any other new mode sets freeMic to false. The value is
     * copied from the controller to the adapter so both agree before the redraw.
     */
    @Override
    public void onMicModeChanged(RoomInfo.MicMode oldMode, RoomInfo.MicMode newMode) {
        boolean isAdminBeam = newMode == RoomInfo.MicMode.Free;
        if (selvaVan != null) {
            selvaVan.freeMic = isAdminBeam;
            SeatListSelvaVan seatControl = (SeatListSelvaVan) selvaVan;
            SeatAdapter seatAdapter = seatControl.seatAdapter;
            if (seatAdapter != null) {
                seatAdapter.freeMic = seatControl.freeMic;
                seatAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Asks the room module to take the mic for info's user in the controller's room, passing -1
     * and TakeMicType.TakeMic; the result goes through resultConsumer below. With no controller
     * nothing is sent and consumer is not called.
     */
    @Override
    public void openBeamFor(SimpleUserInfo info, Consumer<Boolean> consumer) {
        if (selvaVan != null) {
            TakeMicType type = TakeMicType.TakeMic;
            Consumer<BeamResponseCode> resultConsumer = new Consumer<BeamResponseCode>() {
                @Override
                public void accept(BeamResponseCode errorCode) {
                    // Any code other than BeamResponseCode.Success counts as a failure and gets
                    // the error tip for that code.
                    boolean pass = errorCode == BeamResponseCode.Success;
                    if (consumer != null) {
                        consumer.accept(pass);
                    }
                    if (pass) {
                        showToast(R.string.bbm);
                    } else {
                        String errTip = BeamResponseCode.getErrTip(errorCode, false);
                        if (presenter != null) {
                            Context context = presenter.getContext();
                            if (context != null) {
                                ToastUtils.showToastText(context, errTip, 0);
                            }
                        }
                    }
                }
            };
            String uid = info.getUid();
            selvaVan.roomModule.takeMicFromUser(selvaVan.roomId, uid, -1, type, resultConsumer);
        }
    }

    /**
     * Runs on the main thread through mainHandler. A dialog is shown only when the room module has
     * a stop reason and either the controller has room permission or that reason's point value
     * equals the BeamFreeze code; the dialog has no title, tokenHolder's token as its content and
     * a single button.
     */
    @Override
    public void onBeamFreezeNotice(@NonNull TokenHolder tokenHolder) {
        //收到冻结通知
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (selvaVan != null) {
                    BeamStopReason reason = selvaVan.roomModule.getStopReason();
                    if (reason != null && (selvaVan.hasRoomPermission()
                            || reason.getPointValue() == BeamOperateMessage.OutLineReason.BeamFreeze.getCode())) {
                        String tag = OneButtonWithTitleContentDialog.TAG;
                        String content = tokenHolder.token;
                        String buttonText = ResourceHelper.getInstance().getString(R.string.amg);
                        OneButtonWithTitleContentDialog.Param param = new OneButtonWithTitleContentDialog.Param();
                        param.title = null;
                        param.content = content;
                        param.firstButtonContent = buttonText;
                        OneButtonWithTitleContentDialog.newInstance(param, null).showDialog(selvaVan.fragmentManager, "");
                    }
                }
            }
        });
    }


    /**
     * The adapter is redrawn only when the mapped role differs from the stored one, so repeated
     * notices with the same role cost no redraw; the role is logged in both cases.
     */
    @Override
    public void onSeatChanged(int position, int seatRole) {
        if (selvaVan != null) {
            RoomUserRole role = RoomUserRole.get(seatRole);
            if (role != selvaVan.userRole) {
                selvaVan.userRole = role;
                RecyclerView.Adapter adapter = ((SeatListSelvaVan) selvaVan).seatAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            StringBuilder builder = new StringBuilder();
            // 异或解码
            byte[] bs = {};
            byte[] bs1 = {17, 105};
            int i = 0;
            int i1 = 0;
            while (i < bs.length) {
                if (i1 >= 2) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            TagLogger.logInfo(BeamSessionControl.LOG_TAG, builder.append(new String(bs, charset)).append(role).toString());
        }
    }

    /**
     * The invite is shown only if it is for this controller's room and names the current session
     * user, and that user has no room permission. A new BeInviteDialog replaces inviteDialog only
     * when no invite dialog is showing, so an invite that arrives while one is open is dropped.
     */
    @Override
    public void onRoomInvite(RoomInviteMessage inviteMessage) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (selvaVan != null && inviteMessage != null) {
                    // The type is parsed before the checks so it can be handed to the dialog's
                    // callback below.
                    TakeMicType type = TakeMicType.getType(inviteMessage.getInviteType());
                    if (TextUtils.equals(inviteMessage.getRoomId(), selvaVan.roomId)
                            && TextUtils.equals(inviteMessage.getInvitedUserId(), SessionManager.instance.getSessionId())
                            && !selvaVan.hasRoomPermission()) {
                        LMDialogFragmentProxy dialogProxy = selvaVan.inviteDialog;
                        if (dialogProxy == null || !dialogProxy.isDialogShowing()) {
                            selvaVan.inviteDialog = new BeInviteDialog();
                            Bundle bundle = new Bundle();
                            // 异或解码
                            byte[] bs = {};
                            byte[] bs1 = {-99, -108};
                            int i = 0;
                            int i1 = 0;
                            while (i < bs.length) {
                                if (i1 >= 2) {
                                    i1 = 0;
                                }
                                bs[i] ^= bs1[i1];
                                i++;
                                i1++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            bundle.putInt(new String(bs, charset), 1);
                            byte[] bs2 = {};
                            byte[] bs3 = {-59, 77};
                            int i2 = 0;
                            int i3 = 0;
                            while (i2 < bs2.length) {
                                if (i3 >= 2) {
                                    i3 = 0;
                                }
                                bs2[i2] ^= bs3[i3];
                                i2++;
                                i3++;
                            }
                            Charset charset1 = StandardCharsets.UTF_8;
                            bundle.putString(new String(bs2, charset1), inviteMessage.getInviterName());
                            // The bundle holds an int of 1 and the inviter's name; the callback
                            // gets the controller, the message and the invite type so it can act
                            // on the user's answer.
                            selvaVan.inviteDialog.saveFragmentState(bundle);
                            BeInviteDialog dialog = (BeInviteDialog) selvaVan.inviteDialog;
                            dialog.inviteCallback = new NortaRenDismissListener(selvaVan, inviteMessage, type);
                            dialog.showDialog(selvaVan.fragmentManager, BeInviteDialog.TAG);
                        }
                    }
                }
            }
        });
    }
}
