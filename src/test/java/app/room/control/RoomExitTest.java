package app.room.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.config8.MainApplication;
import app.start.AudioRoomHost;
import app.start.DialogHost;
import com.lorvavan.audio.room.dialog.RoomExitDialog;
import com.lorvavan.audio.room.max.ordinary.ChatFraBase;
import com.lorvavan.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * J04: in an audio room (RoomActivity with its room page as the app joins them), Back puts up the room's exit sheet
 * instead of closing the room, and its leave row leaves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class RoomExitTest {

    private ActivityController<RoomActivity> controller;
    private RoomActivity activity;
    private ChatFraBase page;

    @Before
    public void enterRoom() {
        controller = AudioRoomHost.enter("room-34", "owner-34");
        activity = controller.get();
        page = (ChatFraBase) activity.roomFragment.chatFragment;
    }

    @After
    public void leave() {
        AudioRoomHost.leave(controller);
    }

    @Test
    public void backShowsTheExitSheetAndItsLeaveRowLeaves() {
        activity.onBackPressed();
        RoomExitDialog exit = DialogHost.shown(page.getChildFragmentManager(), RoomExitDialog.class);
        assertNotNull("Back puts up the exit sheet", exit);
        assertFalse(activity.isFinishing());

        exit.findViewById3(R.id.xr).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
