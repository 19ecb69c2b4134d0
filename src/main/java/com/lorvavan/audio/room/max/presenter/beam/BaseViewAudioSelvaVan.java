package com.lorvavan.audio.room.max.presenter.beam;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galvatix.video.chat.msgcontent.audio.auth.RoomAuthOperateMsgContent;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.audio.common.dialog.MultiButtonDialog;
import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.max.presenter.beam.invite.RoomNortaRenDialog;
import com.lorvavan.audio.room.max.presenter.beam.layout.LayoutType;
import com.lorvavan.live.R;

import app.listener.registry.ListenerRegistry;
import app.live.config.ToastUtils;
import app.model7.RoomState;
import app.permission.PermissionRequester;
import app.room.callback.BeamRoomOperations;
import selvavan.BeamSessionControl;
import selvavan.NortaRenListener;

/**
 * The mic-seat area of an audio room: the room's type, seat count and layout, and what the seat
 * views and dialogs need. Subclasses lay the seats out and find a user's seat view.
 */
public abstract class BaseViewAudioSelvaVan extends BeamSessionControl {

    /** What a user can do from a seat's menu. */
    public enum Operate {
        TakeUp, Lock, Invite
    }

    /** Told when a user's seat or seat state changes. */
    public interface SeatChangeListener {
        void onUserSeatStateChanged(GroupAudioUser user, boolean adminBeam);

        void onUserSeatChanged(GroupAudioUser user);
    }

    public interface SeatActionListener extends SeatChangeListener {
    }

    public interface SeatCallback extends SeatChangeListener {
    }

    public final RoomInfo.RoomType roomType;
    public final int seatCount;
    public final LayoutType layoutType;
    /** The room operations, under the name the seat dialogs use. */
    public BeamRoomOperations roomModule;
    public String sessionId;
    /** Whether anyone may take a free seat without applying. */
    public boolean freeMic;
    public boolean hostSeatForAnim;
    public LMDialogFragmentProxy inviteDialog;
    public ListenerRegistry listenerRegistry;
    public SeatChangeListener seatListener;

    public BaseViewAudioSelvaVan(@NonNull FragmentActivity activity,
                                 FragmentManager fragmentManager,
                                 PermissionRequester requester,
                                 @NonNull BeamRoomOperations roomOperations,
                                 @NonNull RoomState roomState,
                                 RoomInfo.RoomType roomType,
                                 int seatCount,
                                 RoomUserRole userRole,
                                 LayoutType layoutType) {
        super(activity, fragmentManager, requester, roomOperations, roomState, seatCount, userRole);
        this.roomType = roomType;
        this.seatCount = seatCount;
        this.layoutType = layoutType;
        this.roomModule = roomOperations;
        this.sessionId = app.session4.SessionManager.instance.getSessionId();
    }

    /** The view of the user's seat (self: the local user's), or null when it is not shown. */
    public abstract View getSeatView(boolean self);

    public View getAnchorView(boolean self) {
        return getSeatView(self);
    }

    public View getBeamView(boolean self) {
        return getSeatView(self);
    }

    /** Puts the seat area into its parent; subclasses build their grid. */
    public void setupGridLayout(ViewGroup parent) {
        container = parent;
    }

    /** Taking a seat is blocked while the local user already holds one. */
    public boolean isTakeUpBlocked() {
        return roomOperations.isHost();
    }

    /** Asks for the mic permission; the callback hears whether it was granted and takes the seat. */
    public void applyBeam(Consumer<Boolean> callback) {
        requestPermissions(callback);
    }

    /** Told of a room auth operation (an admin set or removed); seat areas may redraw. */
    public void onAuthOperateMsg(RoomAuthOperateMsgContent msgContent) {
    }

    /** Whether the local user manages the seats: the owner, a room admin or an Admin role. */
    public boolean canManageSeats() {
        return isRoomOwner || isRoomAdmin || userRole == RoomUserRole.Admin;
    }

    /**
     * The seat menu: one row per operation, run by MultiItemClickListener through a
     * BeamSeatActionDialogListener for this seat and user.
     */
    public void showSeatMenu(int seatIndex, GroupAudioUser user, Operate... operates) {
        MultiButtonDialog.Param.Builder builder = MultiButtonDialog.Param.newBuilder();
        for (Operate operate : operates) {
            MultiButtonDialog.MultiItem item = new MultiButtonDialog.MultiItem();
            item.setContent(activity.getString(operate == Operate.TakeUp ? R.string.beam_seat_take
                    : operate == Operate.Lock ? R.string.beam_seat_lock : R.string.beam_seat_invite));
            item.setObj(operate);
            builder.items.add(item);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(MultiButtonDialog.PARAM_KEY, new MultiButtonDialog.Param(builder));
        MultiButtonDialog dialog = new MultiButtonDialog();
        dialog.saveFragmentState(bundle);
        dialog.listener = new BeamSeatActionDialogListener(this, seatIndex, user);
        dialog.showDialog(fragmentManager, MultiButtonDialog.TAG);
    }

    /** A free seat: anyone may take it; a manager may also lock it or invite someone to it. */
    public void showOpenSeatOptions(int seatIndex, GroupAudioUser user) {
        if (canManageSeats()) {
            showSeatMenu(seatIndex, user, Operate.TakeUp, Operate.Lock, Operate.Invite);
        } else {
            showSeatMenu(seatIndex, user, Operate.TakeUp);
        }
    }

    /** A locked seat can't be taken. */
    public void showLockedSeatOptions(int seatIndex, GroupAudioUser user) {
        ToastUtils.showToastRes(activity, R.string.boa, 0);
    }

    /** The owner's menu of a seat: lock it or invite someone to it. */
    public void showOwnerSeatOptions(int seatIndex) {
        showSeatMenu(seatIndex, null, Operate.Lock, Operate.Invite);
    }

    /** Opens the invite list for a seat; an invited user is taken to it through NortaRenListener. */
    public void inviteToBeam(int seatIndex) {
        RoomNortaRenDialog dialog = new RoomNortaRenDialog();
        dialog.roomId = roomId;
        dialog.listener = new NortaRenListener(this, seatIndex);
        dialog.showDialog(fragmentManager, RoomNortaRenDialog.class.getSimpleName());
    }

    /** An occupied seat: its user goes to the seat listener. */
    public void showUserSeatOptions(int seatIndex, GroupAudioUser user) {
        if (seatListener != null) {
            seatListener.onUserSeatChanged(user);
        }
    }
}
