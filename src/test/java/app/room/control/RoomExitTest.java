package app.room.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.config8.MainApplication;
import app.room.manager.RoomManagerCache;
import app.room.service.RoomService;
import app.start.AudioRoomHost;
import app.start.DialogHost;
import com.lorvavan.audio.room.dialog.RoomExitDialog;
import com.lorvavan.audio.room.max.ordinary.ChatFraBase;
import com.lorvavan.audio.room.min.floating.FloatingViewPresenter;
import com.lorvavan.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * J04: in an audio room (RoomActivity with its room page as the app joins them), Back puts up the room's exit sheet
 * instead of closing the room, and its leave row leaves; its minimize row keeps the room in the floating window.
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

    @Test
    public void minimizeKeepsTheRoomInTheFloatingWindowAndItsTapBringsItBack() {
        ShadowSettings.setCanDrawOverlays(true);
        activity.onBackPressed();
        DialogHost.shown(page.getChildFragmentManager(), RoomExitDialog.class).findViewById3(R.id.asl).performClick();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        Intent start = Shadows.shadowOf(activity).getNextStartedService();
        ServiceController<RoomService> keeper = Robolectric.buildService(RoomService.class, start).create().startCommand(0, 1);
        RoomService service = keeper.get();
        FloatingViewPresenter floating = (FloatingViewPresenter) service.floatingPresenter;
        assertTrue("the room page goes", activity.isFinishing());
        assertTrue(floating.floatingView.isAttachedToWindow());
        assertEquals("room-34", FloatingWindowHelper.minimizedRoomId);
        assertEquals("the room is kept", "room-34", RoomManagerCache.Holder.INSTANCE.cachedManager.first);

        floating.floatingView.performClick();
        Intent back = Shadows.shadowOf(service).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), back.getComponent().getClassName());
        keeper.startCommand(0, 2);
        assertTrue("the window goes with the room's return", Shadows.shadowOf(service).isStoppedBySelf());
        RoomManagerCache.Holder.INSTANCE.releaseManager("room-34");
    }
}
