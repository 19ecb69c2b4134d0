package app.room.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.floating.FloatingView;
import app.model7.RoomState;
import app.room.control.FloatingWindowHelper;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.min.floating.FloatingViewPresenter;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * A minimized room goes to RoomService, which shows it in the floating window with the room's title;
 * dragged, it rests where it is let go; closing the floating window takes the window away and stops the service.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomServiceFloatingTest {

    @Test
    public void minimizedRoomShowsInTheFloatingWindowUntilItIsClosed() {
        ShadowSettings.setCanDrawOverlays(true);
        Activity page = Robolectric.buildActivity(Activity.class).create().get();
        RoomState state = new RoomState();
        state.roomInfo = new RoomInfo();
        state.roomInfo.roomId = "room-7";
        state.roomInfo.roomTitle = "Evening talk";

        FloatingWindowHelper.show(page, state, null);
        Intent start = Shadows.shadowOf(page).getNextStartedService();
        assertEquals(RoomService.class.getName(), start.getComponent().getClassName());
        ServiceController<RoomService> controller = Robolectric.buildService(RoomService.class, start).create().startCommand(0, 1);
        RoomService service = controller.get();

        FloatingViewPresenter floating = (FloatingViewPresenter) service.floatingPresenter;
        assertEquals("room-7", service.getRoomId());
        assertEquals("Evening talk", floating.titleView.getText().toString());
        assertTrue(floating.floatingView.isAttachedToWindow());

        // Dragged by 40 px and let go in the middle of the screen, the window rests where it was let go.
        FloatingView view = floating.floatingView;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, 140, 0));
        int releasedY = view.layoutParams.y;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 140, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(releasedY, view.layoutParams.y);

        FloatingWindowHelper.applyOperate(page, "room-7", FloatingWindowHelper.Operate.CloseFloating);
        controller.startCommand(0, 2);
        assertNull(service.floatingPresenter);
        assertFalse(floating.floatingView.isAttachedToWindow());
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
    }
}
