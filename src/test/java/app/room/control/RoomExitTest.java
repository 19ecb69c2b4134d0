package app.room.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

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
 * In an audio room (RoomActivity with its room page as the app joins them), Back puts up the room's exit sheet
 * instead of closing the room; each row a visitor sees says what it does and has its own place on the sheet (the
 * visitor's hidden rows stay hidden), a tap on the leave row leaves, and the minimize row keeps the room in the
 * floating window.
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
    public void backShowsTheExitSheetWithTappableRowsAndItsLeaveRowLeaves() {
        activity.onBackPressed();
        RoomExitDialog exit = DialogHost.shown(page.getChildFragmentManager(), RoomExitDialog.class);
        assertNotNull("Back puts up the exit sheet", exit);
        assertFalse(activity.isFinishing());

        int bottom = 0;
        for (int id : new int[]{R.id.cgt, R.id.cgv, R.id.asl, R.id.asm, R.id.xq, R.id.xr, R.id.byt, R.id.byu}) {
            TextView row = exit.findViewById3(id);
            assertEquals(id == R.id.cgt || id == R.id.cgv, row.getVisibility() == View.GONE);
            if (row.getVisibility() == View.VISIBLE) {
                assertTrue(row.getText().length() > 0 && row.getHeight() > 0 && row.getTop() >= bottom);
                bottom = row.getBottom();
            }
        }

        View leaveRow = exit.findViewById3(R.id.xr);
        int[] at = new int[2];
        leaveRow.getLocationInWindow(at);
        float x = at[0] + leaveRow.getWidth() / 2f;
        float y = at[1] + leaveRow.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        leaveRow.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        leaveRow.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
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

    @Test
    public void minimizeAfterTheRoomPageLetItsRoomGoClosesTheSheet() {
        activity.onBackPressed();
        RoomExitDialog exit = DialogHost.shown(page.getChildFragmentManager(), RoomExitDialog.class);
        // the room page lets its room go while the sheet is up (RoomFragment.releaseRoom tells the helper so)
        ((ExitDialogArgs) exit.host).floatingWindow.onDestroy2();
        exit.findViewById3(R.id.asl).performClick();
        assertNull(DialogHost.shown(page.getChildFragmentManager(), RoomExitDialog.class));
        assertFalse(activity.isFinishing());
    }
}
