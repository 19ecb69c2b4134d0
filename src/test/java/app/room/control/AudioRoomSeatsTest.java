package app.room.control;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import app.config8.MainApplication;
import app.seat.SeatAdapter;
import app.start.AudioRoomHost;
import chat.message.ChatMessageManager;
import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.core.BaseRoomCoreDataManager;
import com.lorvavan.audio.room.max.ordinary.ChatFraBase;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamOperateMessage;
import com.lorvavan.live.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import selvavan.SeatListSelvaVan;

/**
 * Mic seats in the audio room as the app joins it: RoomActivity with a room, its RoomFragment and the audio
 * room page (ChatRoomOrdinaryFra) with its own modules; a seat message on the room's message hub shows its two users
 * in the page's seat grid.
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
        ActivityController<RoomActivity> controller = AudioRoomHost.enter("room-24", "owner-24");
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
        } finally {
            AudioRoomHost.leave(controller);
        }
    }
}
