package app.room.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.RippleView;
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

    /**
     * The seat grid leaves the window and comes back, which ends its ripples: a talking user's next talk update
     * starts the ripple again.
     */
    @Test
    public void talkingUserRipplesAgainAfterTheGridIsReattached() {
        ActivityController<RoomActivity> controller = AudioRoomHost.enter("room-28", "owner-28");
        RoomActivity activity = controller.get();
        try {
            BeamOperateMessage seats = new BeamOperateMessage();
            seats.userList.add(onSeat(1, "u-1", "Ann"));
            seats.userList.get(0).setTalk(true);
            BaseRoomCoreDataManager roomCore = (BaseRoomCoreDataManager) activity.roomFragment.roomPresenter;
            ((ChatMessageManager) roomCore.getSeatPanel()).delegate.handleBeamOperate(seats);
            ShadowLooper.idleMainLooper();
            RecyclerView grid = ((SeatListSelvaVan) ((ChatFraBase) activity.roomFragment.chatFragment).selvaVan).seatList;
            RippleView ripple = ((SeatAdapter.CommonViewHolder) grid.findViewHolderForAdapterPosition(1)).seatView.rippleView;
            int[] starts = {0};
            ripple.animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    starts[0]++;
                }
            });

            ViewGroup parent = (ViewGroup) grid.getParent();
            int index = parent.indexOfChild(grid);
            parent.removeViewAt(index);
            parent.addView(grid, index);
            grid.getAdapter().notifyItemChanged(1, SeatAdapter.updatePayload);
            ShadowLooper.idleMainLooper();
            assertSame(ripple, ((SeatAdapter.CommonViewHolder) grid.findViewHolderForAdapterPosition(1)).seatView.rippleView);
            assertEquals(1, starts[0]);
        } finally {
            AudioRoomHost.leave(controller);
        }
    }
}
