package app.room.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import androidx.core.util.Pair;

import com.lorvavan.audio.room.min.floating.FloatingViewPresenter;
import com.lorvavan.audio.room.min.floating.IFloatingViewPresenter;
import com.lorvavan.audio.room.request.RoomLeaveType;

import app.model7.RoomState;
import app.room.control.FloatingWindowHelper;
import app.room.manager.RoomManagerCache;
import app.room.view.RoomViewHost;
import codec.DecoderHolder;
import room.action.RoomLeaveCallback;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Keeps a minimized room: while the room's page is gone it shows the room in the floating window, and on the
 * floating window's close (or FloatingWindowHelper's operate) it brings the room back or leaves it. The room
 * itself stays with RoomManagerCache's kept manager. Callers name its log tag tag or logTag, and its leave
 * handleLeave or closeRoom.
 */
public class RoomService extends Service implements RoomLeaveCallback {

    public static final String TAG = DecoderHolder.decode(new byte[]{}, new byte[]{});

    /** Requests from FloatingWindowHelper, taken in order when the service starts on them. */
    private static final ConcurrentLinkedQueue<Command> commands = new ConcurrentLinkedQueue<>();

    public final String tag = TAG;
    public final String logTag = TAG;
    public RoomState roomState;
    public String roomId = "";
    public IFloatingViewPresenter floatingPresenter;

    /** Minimize a room (operate null) or do an operate on the minimized one. */
    public static class Command {
        public final String roomId;
        public final RoomState roomState;
        public final FloatingWindowHelper.Operate operate;

        public Command(String roomId, RoomState roomState, FloatingWindowHelper.Operate operate) {
            this.roomId = roomId;
            this.roomState = roomState;
            this.operate = operate;
        }
    }

    public static void post(Context context, Command command) {
        commands.add(command);
        context.startService(new Intent(context, RoomService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Command command;
        while ((command = commands.poll()) != null) {
            run(command);
        }
        return START_NOT_STICKY;
    }

    private void run(Command command) {
        if (command.operate == null) {
            minimize(command.roomId, command.roomState);
        } else if (command.operate == FloatingWindowHelper.Operate.CloseFloating) {
            dismissFloatingView();
            stopSelf();
        } else {
            handleLeave(command.operate == FloatingWindowHelper.Operate.CloseRoom_Switch
                    ? RoomLeaveType.SwitchOutRoom : RoomLeaveType.Normal);
        }
    }

    private void minimize(String id, RoomState state) {
        dismissFloatingView();
        roomId = id == null ? "" : id;
        roomState = state;
        FloatingViewPresenter presenter = new FloatingViewPresenter();
        presenter.attachView(this);
        if (state != null && state.roomInfo != null) {
            presenter.bindRoomInfo(state);
        }
        floatingPresenter = presenter;
        presenter.show();
    }

    public String getRoomId() {
        if (roomState != null && roomState.roomInfo != null) {
            return roomState.roomInfo.roomId;
        }
        return roomId;
    }

    public void dismissFloatingView() {
        IFloatingViewPresenter presenter = floatingPresenter;
        floatingPresenter = null;
        if (presenter != null) {
            presenter.hide();
        }
    }

    /** Leaves the minimized room: the kept room page leaves it, the floating window goes and the service stops. */
    public void handleLeave(RoomLeaveType type) {
        String id = getRoomId();
        RoomManagerCache cache = RoomManagerCache.Holder.INSTANCE;
        Pair<String, RoomViewHost> kept = cache.cachedManager;
        if (kept != null && TextUtils.equals(kept.first, id) && kept.second != null) {
            kept.second.leaveRoom(type);
        }
        cache.releaseManager(id);
        if (TextUtils.equals(FloatingWindowHelper.minimizedRoomId, id)) {
            FloatingWindowHelper.minimizedRoomId = null;
        }
        dismissFloatingView();
        roomState = null;
        stopSelf();
    }

    public void closeRoom(RoomLeaveType type) {
        handleLeave(type);
    }

    @Override
    public void onDestroy() {
        dismissFloatingView();
        super.onDestroy();
    }
}
