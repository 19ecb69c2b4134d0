package app.room.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.config8.MainApplication;
import app.model7.RoomState;
import com.lorbenix.lmdialogcomponent.LMDialogFragment;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.dialog.RoomExitDialog;
import com.lorvavan.audio.room.max.ordinary.ChatFraBase;
import com.lorvavan.live.R;
import app.start.DialogHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        DialogHost.watchActivities();
        RoomState room = new RoomState();
        room.roomInfo.roomId = "room-34";
        room.roomInfo.type = RoomInfo.RoomType.Common.getType();
        room.userInfo.uid = "owner-34";
        // RoomActivity reads the room under a hidden (empty) extra name
        Intent intent = new Intent(MainApplication.instance, RoomActivity.class).putExtra("", room);
        controller = Robolectric.buildActivity(RoomActivity.class, intent).create();
        try {
            controller.start();
        } catch (IllegalArgumentException firstScreen) {
            // the room is the app's first screen here: its onStart runs into MainApplication's first-launch
            // reminder (hidden push id); the room's fragments are already created
        }
        controller.postCreate(null).resume().visible();
        activity = controller.get();
        page = (ChatFraBase) activity.roomFragment.chatFragment;
    }

    @After
    public void leave() {
        controller.pause().stop().destroy();
        // leaving runs on the main looper and lets the room's cached manager and listeners go
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    private static <T extends LMDialogFragmentProxy> T shown(FragmentManager manager, Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof LMDialogFragment && type.isInstance(((LMDialogFragment) fragment).proxy)) {
                return type.cast(((LMDialogFragment) fragment).proxy);
            }
        }
        return null;
    }

    @Test
    public void backShowsTheExitSheetAndItsLeaveRowLeaves() {
        activity.onBackPressed();
        RoomExitDialog exit = shown(page.getChildFragmentManager(), RoomExitDialog.class);
        assertNotNull("Back puts up the exit sheet", exit);
        assertFalse(activity.isFinishing());

        exit.findViewById3(R.id.xr).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
