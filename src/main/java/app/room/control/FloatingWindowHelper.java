package app.room.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.lorvavan.audio.room.core.keep.KeepResult;

import activity.events.ActivityListener;
import androidx.core.util.Pair;
import androidx.lifecycle.LifecycleObserver;
import app.model7.RoomState;
import app.room.manager.ManagerCallback;
import app.room.manager.RoomManagerCache;
import app.room.service.RoomService;
import app.room.view.RoomViewHost;
import codec.DecoderHolder;

/**
 * Minimizes a room into the floating window and brings it back: the room is kept by RoomService, which shows
 * the floating view while the app may draw over other apps. Which room is minimized is kept here. Each room page
 * has one helper, whose host (callers also call it callback) is the page.
 */
public class FloatingWindowHelper implements ActivityListener, LifecycleObserver {

    public static final String TAG = DecoderHolder.decode(new byte[]{}, new byte[]{});

    /** The id of the room in the floating window, null when none is. */
    public static volatile String minimizedRoomId;

    public WindowHost callback;
    public WindowHost host;

    /** What to do with the minimized room. */
    public enum Operate {
        /** Take the floating window away: the room comes back to its page. */
        CloseFloating,
        /** Leave the room. */
        CloseRoom,
        /** Leave the room because another room is opened. */
        CloseRoom_Switch
    }

    /** The room page that the helper minimizes. */
    public interface WindowHost {
    }

    public static boolean isFloatingShown(Context context) {
        return minimizedRoomId != null;
    }

    public static boolean isShowing(Context context) {
        return isFloatingShown(context);
    }

    public static boolean isMinimized(Context context) {
        return isFloatingShown(context);
    }

    /**
     * Minimizes a room (its RoomState, or its id, whose state the kept room manager holds): the answer is Fail
     * when the app may not draw the floating window, else the room service keeps the room and the answer is Success.
     */
    public static void show(Activity activity, Object room, ManagerCallback callback) {
        if (activity == null || room == null) {
            if (callback != null) {
                callback.onResult(KeepResult.Fail);
            }
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            if (callback != null) {
                callback.onResult(KeepResult.Fail);
            }
            return;
        }
        RoomState state = room instanceof RoomState ? (RoomState) room : null;
        Pair<String, RoomViewHost> kept = RoomManagerCache.Holder.INSTANCE.cachedManager;
        if (state == null && kept != null && kept.second != null && TextUtils.equals(kept.first, String.valueOf(room))) {
            state = kept.second.getRoomInfo();
        }
        String roomId = state != null ? (state.roomInfo == null ? "" : state.roomInfo.roomId) : String.valueOf(room);
        minimizedRoomId = roomId;
        RoomService.post(activity, new RoomService.Command(roomId, state, null));
        if (callback != null) {
            callback.onResult(KeepResult.Success);
        }
    }

    /** Does what operate says with the minimized room, if it is this room. */
    public static void applyOperate(Context context, String roomId, Operate operate) {
        String current = minimizedRoomId;
        if (current == null || (!TextUtils.isEmpty(roomId) && !TextUtils.equals(current, roomId))) {
            return;
        }
        minimizedRoomId = null;
        RoomService.post(context, new RoomService.Command(current, null, operate));
    }

    public static void closeFloatingRoom(Context context, String roomId, Operate operate) {
        applyOperate(context, roomId, operate);
    }

    public static void closeRoom(Context context, String roomId, Operate operate) {
        applyOperate(context, roomId, operate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** The room page released its room: the helper lets go of the page. */
    @Override
    public void onDestroy2() {
        callback = null;
        host = null;
    }
}
