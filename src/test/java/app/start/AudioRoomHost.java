package app.start;

import android.content.Intent;

import app.config8.MainApplication;
import app.model7.RoomState;
import app.room.control.RoomActivity;
import com.lorvavan.audio.bean.RoomInfo;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** An audio room as the app opens it: RoomActivity with the room, its RoomFragment and the audio room page. */
public final class AudioRoomHost {

    private AudioRoomHost() {
    }

    public static ActivityController<RoomActivity> enter(String roomId, String ownerId) {
        DialogHost.watchActivities();
        RoomState room = new RoomState();
        room.roomInfo.roomId = roomId;
        room.roomInfo.type = RoomInfo.RoomType.Common.getType();
        room.userInfo.uid = ownerId;
        // RoomActivity reads the room under a hidden (empty) extra name
        Intent intent = new Intent(MainApplication.instance, RoomActivity.class).putExtra("", room);
        ActivityController<RoomActivity> controller = Robolectric.buildActivity(RoomActivity.class, intent).create();
        try {
            controller.start();
        } catch (IllegalArgumentException firstScreen) {
            // the room is the app's first screen here: its onStart runs into MainApplication's first-launch
            // reminder (hidden push id); the room's fragments are already created
        }
        return controller.postCreate(null).resume().visible();
    }

    /** Leaving runs on the main looper and lets the room's cached manager and listeners go. */
    public static void leave(ActivityController<RoomActivity> controller) {
        controller.pause().stop().destroy();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }
}
