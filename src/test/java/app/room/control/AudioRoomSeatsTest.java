package app.room.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.config8.MainApplication;
import app.model7.RoomState;
import app.start.DialogHost;
import app.seat.SeatAdapter;
import chat.message.ChatMessageManager;
import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.core.BaseRoomCoreDataManager;
import com.lorvavan.audio.room.max.ordinary.ChatFraBase;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamOperateMessage;
import com.lorvavan.live.R;
import gift2.GiftPanelPresenter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import selvavan.SeatListSelvaVan;

/**
 * J07 (mic seats) in the audio room as the app joins it: RoomActivity with a room, its RoomFragment and the audio
 * room page (ChatRoomOrdinaryFra) with its own modules; a seat message on the room's message hub shows its two users
 * in the page's seat grid, and the page's gift button opens the gift panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class AudioRoomSeatsTest {

    private static GroupAudioUser onSeat(int position, String uid, String nickname) {
        GroupAudioUser user = new GroupAudioUser();
        user.setPosition(position);
        user.setUid(uid);
        user.setNickname(nickname);
        user.setVcallIng(true);
        return user;
    }

    private static CharSequence seatText(RecyclerView grid, int position) {
        return ((SeatAdapter.CommonViewHolder) grid.findViewHolderForAdapterPosition(position)).nicknameView.getText();
    }

    @Test
    public void seatMessageShowsTwoUsersOnTheirSeats() {
        DialogHost.watchActivities();
        RoomState room = new RoomState();
        room.roomInfo.roomId = "room-24";
        room.roomInfo.type = RoomInfo.RoomType.Common.getType();
        room.userInfo.uid = "owner-24";
        // RoomActivity reads the room under a hidden (empty) extra name
        Intent intent = new Intent(MainApplication.instance, RoomActivity.class).putExtra("", room);
        ActivityController<RoomActivity> controller = Robolectric.buildActivity(RoomActivity.class, intent).create();
        try {
            controller.start();
        } catch (IllegalArgumentException firstScreen) {
            // the room is the app's first screen here: its onStart runs into MainApplication's first-launch
            // reminder (hidden push id); the room's fragments are already created
        }
        controller.postCreate(null).resume().visible();
        RoomActivity activity = controller.get();
        ChatFraBase page = (ChatFraBase) activity.roomFragment.chatFragment;
        try {
            BeamOperateMessage seats = new BeamOperateMessage();
            seats.userList.add(onSeat(1, "u-1", "Ann"));
            seats.userList.add(onSeat(2, "u-2", "Bob"));
            BaseRoomCoreDataManager roomCore = (BaseRoomCoreDataManager) activity.roomFragment.roomPresenter;
            ((ChatMessageManager) roomCore.getSeatPanel()).delegate.handleBeamOperate(seats);
            ShadowLooper.idleMainLooper();

            RecyclerView grid = ((SeatListSelvaVan) page.selvaVan).seatList;
            assertEquals(RoomInfo.RoomType.Common.getMaxMicSortMun(), grid.getChildCount());
            assertEquals(activity.getString(R.string.boc, 1), seatText(grid, 0).toString());
            assertEquals("Ann", seatText(grid, 1).toString());
            assertEquals("Bob", seatText(grid, 2).toString());

            page.requireView().findViewById(R.id.bottom_gift).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(((GiftPanelPresenter) page.getRoomUiType()).fragment.isDialogShowing());
        } finally {
            controller.pause().stop().destroy();
            // leaving runs on the main looper and lets the room's cached manager and listeners go
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
    }
}
