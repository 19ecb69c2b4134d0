package com.lorvavan.audio.room.max.presenter.beam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.start.DialogHost;
import android.Manifest;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import api.task.NortaRenRequest;
import app.crash.PrefsStore;
import app.guide.GuideRoomUtils;
import app.guide.TakeMicAudienceGuideTask;
import app.guide.TakeMicGuideController;
import app.crypto.ErrorReporter;
import app.model7.RoomState;
import app.modules.ModuleHostDelegate;
import app.permission.PermissionRequester;
import app.room.beam.AudioBeamHost;
import app.room.callback.BeamRoomPresenter;
import app.room.presenter.RoomPageHost;
import app.room.view.RoomViewHost;
import app.seat.SeatAdapter;
import chat.message.ChatMessageRegistry;
import com.obleno.recordlib.service.util.TakeMicStatus;
import com.lorbenix.lmdialogcomponent.LMDialogFragment;
import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.common.dialog.MultiButtonDialog;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyStatus;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.max.presenter.beam.invite.RoomNortaRenDialog;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.live.R;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import selvavan.NortaRenListener;
import selvavan.SeatListSelvaVan;
import welralix.AudienceGridControl;
import welralix.ModeratorGridControl;

/** The room's seat grid, built by AudioBeamPresenter over the room's seats; seat menu, invite and apply. */
@RunWith(RobolectricTestRunner.class)
public class AudioBeamSeatsTest {

    private FragmentActivity activity;
    private final BeamRoomPresenter room = new BeamRoomPresenter();
    private final RoomState state = new RoomState();
    private final List<String> notices = new ArrayList<>();
    private final List<HttpMsg> sent = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T host(Class<T> type, Object... answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            for (int i = 0; i < answers.length; i += 2) {
                if (m.getName().equals(answers[i])) return answers[i + 1];
            }
            if (m.getName().equals("showNotice")) notices.add((String) a[0]);
            if (m.getReturnType() == boolean.class) return false;
            return m.getReturnType() == int.class ? 0 : null;
        });
    }

    @Before
    public void openRoom() {
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                sent.add(msg);
                return 1;
            }
        };
        DialogHost.watchActivities();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        state.roomInfo.roomId = "room-7";
        state.userInfo.uid = "host-1";
        room.roomType = RoomInfo.RoomType.Common;
        room.setMaxMicSortNum(RoomInfo.RoomType.Common.getMaxMicSortMun());
        room.seats.get(3).setUid("guest-3");
    }

    @After
    public void leaveRoom() {
        HttpManager.instance = null;
    }

    /** Opens the seat area as the room page (ChatFraBase) does, the page answering what AudioBeamPresenter asks. */
    private SeatListSelvaVan enter(int role, PermissionRequester requester) {
        state.roomInfo.role = role;
        RoomPageHost page = host(RoomPageHost.class, "getActivity", activity, "getRoomInfo", state,
                "getRoomType", RoomInfo.RoomType.Common, "getRoomPresenterHost", room,
                "getChildFragmentManager", activity.getSupportFragmentManager(), "getAudioController", requester);
        AudioBeamPresenter beam = new AudioBeamPresenter();
        beam.attach(new ModuleHostDelegate(page));
        FrameLayout root = new FrameLayout(activity);
        FrameLayout beamRoot = new FrameLayout(activity);
        beamRoot.setId(R.id.beamRoot);
        root.addView(beamRoot, new FrameLayout.LayoutParams(-1, -2));
        beam.onViewCreated(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return (SeatListSelvaVan) beam.selvaVan;
    }

    private static void clickSeat(SeatListSelvaVan grid, int position) {
        RecyclerView.ViewHolder holder = grid.seatList.findViewHolderForAdapterPosition(position);
        ((SeatAdapter.CommonViewHolder) holder).seatView.performClick();
    }

    private Object dialog(String tag) {
        FragmentManager fm = activity.getSupportFragmentManager();
        LMDialogFragment fragment = (LMDialogFragment) fm.findFragmentByTag(tag);
        return fragment == null || !fragment.isAdded() ? null : fragment.proxy;
    }

    /** The room page's permission requester, registered before the page is created, with the mic permission granted. */
    private PermissionRequester micGranted() {
        Fragment page = new Fragment();
        PermissionRequester requester = new PermissionRequester(page);
        activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return requester;
    }

    /** Clicks a seat and the first row of its menu. */
    private void clickSeatAndFirstRow(SeatListSelvaVan grid, int position) {
        clickSeat(grid, position);
        ShadowLooper.idleMainLooper();
        MultiButtonDialog menu = (MultiButtonDialog) dialog(MultiButtonDialog.TAG);
        RecyclerView.ViewHolder row = menu.recyclerView.getAdapter().createViewHolder(menu.recyclerView, 0);
        menu.recyclerView.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ownerTakesAFreeSeatUnlessAlreadyOnOne() {
        room.presenter = host(RoomViewHost.class);
        SeatListSelvaVan grid = enter(RoomUserRole.Owner.role, micGranted());

        // "Take the seat": mic permission granted, the seat checks pass, the seat request goes to the room
        // (which, never reporting a normal take-mic status, tells the user instead of sending)
        clickSeatAndFirstRow(grid, 1);
        assertEquals(Collections.singletonList(ErrorReporter.buildMicStatusMessage(TakeMicStatus.Unknown)), notices);

        // once on a seat (as onBeamStarted records it), a take-up is refused with its reason
        room.currentSeat = 2;
        clickSeatAndFirstRow(grid, 1);
        assertEquals(activity.getString(R.string.bnw), ShadowToast.getTextOfLatestToast());
        assertEquals(1, notices.size());
    }

    @Test
    public void ownerGetsTheModeratorGridAndInvitesSomeoneToAnEmptySeat() {
        SeatListSelvaVan grid = enter(RoomUserRole.Owner.role, null);
        assertTrue(grid instanceof ModeratorGridControl);
        assertEquals(9, grid.seatAdapter.getItemCount());
        assertSame(room.seats.get(3), grid.seatAdapter.items.get(3).user);

        clickSeat(grid, 1);
        ShadowLooper.idleMainLooper();
        MultiButtonDialog menu = (MultiButtonDialog) dialog(MultiButtonDialog.TAG);
        RecyclerView.Adapter rows = menu.recyclerView.getAdapter();
        assertEquals(3, rows.getItemCount());
        RecyclerView.ViewHolder invite = rows.createViewHolder(menu.recyclerView, 0);
        rows.bindViewHolder(invite, 2);
        invite.itemView.performClick();
        ShadowLooper.idleMainLooper();

        RoomNortaRenDialog list = (RoomNortaRenDialog) dialog(RoomNortaRenDialog.class.getSimpleName());
        assertEquals("room-7", list.roomId);
        assertEquals(1, ((NortaRenListener) list.listener).seatIndex);
        assertEquals("room-7", ((NortaRenRequest) sent.get(sent.size() - 1)).targetId);
        assertNull(dialog(MultiButtonDialog.TAG));
    }

    @Test
    public void audienceSeatClicksFollowTheSeatAndApplyState() {
        room.seats.get(5).setLocked(true);
        // the room's view and its apply-mode manager, joined as BeamRoomPresenter.attachView joins them
        room.presenter = host(RoomViewHost.class, "getSeatPanel", host(ChatMessageRegistry.class));
        room.applyMicManager.attach(RoomInfo.MicMode.Apply, room);
        SeatListSelvaVan grid = enter(RoomUserRole.Visitor.role, micGranted());
        assertTrue(grid instanceof AudienceGridControl);

        // a locked seat can't be taken
        clickSeat(grid, 5);
        assertEquals(activity.getString(R.string.boa), ShadowToast.getTextOfLatestToast());

        // a free seat: mic permission granted, the seat checks pass, the apply manager takes it on
        // (and, as the room never reports a normal take-mic status, tells the user instead of sending)
        clickSeat(grid, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(ErrorReporter.buildMicStatusMessage(TakeMicStatus.Unknown)), notices);
        assertTrue(sent.isEmpty());

        // once applied, another click only says so
        room.applyMicManager.setApplyStatus(ApplyStatus.Applied);
        clickSeat(grid, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.bdk), ShadowToast.getTextOfLatestToast());
        assertEquals(1, notices.size());
    }

    @Test
    public void takeMicGuideWaitsUntilTheSeatIsMeasured() {
        TakeMicGuideController guide = new TakeMicGuideController();
        guide.roomHost = new ModuleHostDelegate(host(RoomPageHost.class, "getActivity", activity,
                "getFragmentManager", activity.getSupportFragmentManager(), "getRoomType", RoomInfo.RoomType.Common));
        guide.activity = activity;
        guide.isHost = true;
        View seat = new View(activity); // the user's seat, not laid out yet
        BaseViewAudioSelvaVan seats = new BaseViewAudioSelvaVan(activity, activity.getSupportFragmentManager(), null,
                room, state, RoomInfo.RoomType.Common, 9, RoomUserRole.Owner, null) {
            @Override public View getSeatView(boolean self) { return seat; }
            @Override public void updateUser(int backIndex, GroupAudioUser user) { }
        };
        guide.beamPresenter = host(AudioBeamHost.class, "getSelvaVan", seats);

        new TakeMicAudienceGuideTask(guide).run();
        ShadowLooper.idleMainLooper();
        // no guide points at a seat of no size, and it stays due for the next time
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(""));
        assertTrue(PrefsStore.getInstance(activity).getBoolean(GuideRoomUtils.getCurrentUid() + "_room_guide_take_mic_audience", true));
    }
}
