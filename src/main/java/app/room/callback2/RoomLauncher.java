/*
 * Opens a room screen from a room id or from a prepared RoomState. Before launching, it reconciles
 * the cached room manager. Reopening the cached room closes its floating window; opening a
 * different room clears the cache and closes the old floating room if one is shown. An unsupported
 * room type ends with a logged exception and a toast. Otherwise the room id is dispatched through
 * CallbackRegistry, and RoomActivity is started with the state, source type and page-view flag as
 * extras.
 */
package app.room.callback2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.min.point.RoomMinimizePoint;
import com.lorvavan.audio.room.page.RoomFromType;
import com.lorvavan.live.R;

import app.room.control.FloatingWindowHelper;
import app.room.control.RoomActivity;
import app.room.manager.RoomManagerCache;
import app.logging4.FileLogger;
import app.live.config.ToastUtils;
import app.config4.ErrorCodes;
import app.model7.RoomState;
import app.session4.RoomBean;
import app.util3.CallbackRegistry;
import codec.DecoderHolder;
import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RoomLauncher {
    /**
     * Static list shared by every caller. ArrayList has no locking of its own, so use from several
     * threads needs outside synchronization.
     */
    public static final List<PendingRoom> pendingRooms = new ArrayList<>();

    /**
     * Does nothing when the id is null or empty or the context is null. Otherwise the state
     * carries only the room id and a fresh RoomBean, so every other room field keeps its default,
     * and pvEvent is always true.
     */
    public static void openRoomById(@NonNull Context context, String id, RoomFromType pageFrom) {
        if (!TextUtils.isEmpty(id) && context != null) {
            RoomState info = new RoomState();
            RoomInfo rInfo = new RoomInfo();
            rInfo.roomId = id;
            info.roomInfo = rInfo;
            info.userInfo = new RoomBean();
            openRoom(context, info, pageFrom, true);
        }
    }

    /**
     * roomState and its roomInfo must be non-null, since roomId is read straight away. The same id
     * drives the cache check, the type check, the registry dispatch and the state extra.
     */
    public static void openRoom(@NonNull Context context, RoomState roomState, RoomFromType pageFromType, boolean pvEvent) {
        String managerTag = RoomManagerCache.TAG;
        RoomManagerCache manager = RoomManagerCache.Holder.INSTANCE;
        String currentId = roomState.roomInfo.roomId;
        Pair current = manager.cachedManager;
        // cachedManager is a Pair whose first holds a room id. The recover point is reported only
        // when that id matches and the floating window is showing, before the window is closed
        // below.
        if (current != null && TextUtils.equals((String) current.first, currentId) && FloatingWindowHelper.isFloatingShown(context)) {
            RoomMinimizePoint.report(roomState.roomInfo.roomId, RoomMinimizePoint.Type.Min_Recover_Item.getValue());
        }
        String str = roomState.roomInfo.roomId;
        if (manager.cachedManager != null) {
            String roomId = (String) manager.cachedManager.first;
            // Example: with room A cached, opening A closes A's floating window with CloseFloating
            // and keeps the cache, while opening B takes the else branch.
            if (TextUtils.equals(roomId, str)) {
                String helperTag = FloatingWindowHelper.TAG;
                FloatingWindowHelper.applyOperate(context, str, FloatingWindowHelper.Operate.CloseFloating);
                String tag = RoomManagerCache.TAG;
                {
                    // XOR-decode with a repeating two-byte mask
                    byte[] bytes = new byte[]{};
                    byte[] mask = new byte[]{92, -21};
                    for (int i = 0, index = 0; i < bytes.length; i++, index++) {
                        if (index >= mask.length) {
                            index = 0;
                        }
                        bytes[i] = (byte) (bytes[i] ^ mask[index]);
                    }
                    FileLogger.logInfo(tag, new StringBuilder().append(new String(bytes, StandardCharsets.UTF_8)).append(str).toString(), true);
                }
            } else {
                // The cache is cleared before the old floating room is closed, so cachedManager is
                // already null while the switch is handled.
                manager.cachedManager = null;
                String tag = RoomManagerCache.TAG;
                {
                    byte[] bytes = new byte[]{};
                    byte[] mask = new byte[]{12, 28};
                    for (int i = 0, index = 0; i < bytes.length; i++, index++) {
                        if (index >= mask.length) {
                            index = 0;
                        }
                        bytes[i] = (byte) (bytes[i] ^ mask[index]);
                    }
                    FileLogger.logInfo(tag, new StringBuilder().append(new String(bytes, StandardCharsets.UTF_8)).append(str).toString(), true);
                }

                FloatingWindowHelper.Operate operate = FloatingWindowHelper.Operate.CloseRoom_Switch;
                // Without a visible floating window nothing is closed; only a log line naming the
                // old room id and the operate value is written.
                if (FloatingWindowHelper.isFloatingShown(context)) {
                    FloatingWindowHelper.closeFloatingRoom(context, roomId, operate);
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    {
                        byte[] bytes = new byte[]{};
                        byte[] mask = new byte[]{50, -104};
                        for (int i = 0, index = 0; i < bytes.length; i++, index++) {
                            if (index >= mask.length) {
                                index = 0;
                            }
                            bytes[i] = (byte) (bytes[i] ^ mask[index]);
                        }
                        stringBuilder.append(new String(bytes, StandardCharsets.UTF_8)).append(roomId);
                    }
                    {
                        byte[] bytes2 = new byte[]{};
                        byte[] mask2 = new byte[]{79, 40};
                        for (int i = 0, index = 0; i < bytes2.length; i++, index++) {
                            if (index >= mask2.length) {
                                index = 0;
                            }
                            bytes2[i] = (byte) (bytes2[i] ^ mask2[index]);
                        }
                        String s = stringBuilder.append(new String(bytes2, StandardCharsets.UTF_8)).append(operate).toString();
                        FileLogger.logInfo(tag, s, true);
                    }

                }
            }
        }

        // This check runs after the cache handling, so an unsupported room has already cleared the
        // cache or closed a floating window. It then logs an exception carrying the type value,
        // shows a toast and returns without starting any activity.
        RoomInfo.RoomType roomType = RoomInfo.RoomType.getRoomType(roomState.roomInfo.type);
        if (!RoomInfo.RoomType.isSupportRoomType(roomType)) {
            {
                byte[] bytes = new byte[]{};
                byte[] mask = new byte[]{-82, 60};
                for (int i = 0, index = 0; i < bytes.length; i++, index++) {
                    if (index >= mask.length) {
                        index = 0;
                    }
                    bytes[i] = (byte) (bytes[i] ^ mask[index]);
                }
                String tag = new String(bytes, StandardCharsets.UTF_8);
                StringBuilder stringBuilder = new StringBuilder();
                {
                    byte[] bytes2 = new byte[]{};
                    byte[] mask2 = new byte[]{-5, -83};
                    for (int i = 0, index = 0; i < bytes2.length; i++, index++) {
                        if (index >= mask2.length) {
                            index = 0;
                        }
                        bytes2[i] = (byte) (bytes2[i] ^ mask2[index]);
                    }
                    String s = stringBuilder.append(new String(bytes2, StandardCharsets.UTF_8)).append(roomType.getType()).toString();
                    FileLogger.logException(tag, new Exception(s), true);
                }

            }
            ToastUtils.showToastRes(context, R.string.bcf, 0);
            return;
        }
        CallbackRegistry registry = CallbackRegistry.getInstance();
        int slot = CallbackRegistry.firstSlot;
        String openId = roomState.roomInfo.roomId;
        // The dispatch goes to the registry's first slot with the room id and a null third
        // argument, before the intent is built.
        registry.dispatch(slot, openId, null);
        Intent intent = new Intent(context, RoomActivity.class);
        byte[] bytes = new byte[]{};
        StringDecoder decoder = DecoderHolder.decoder;
        // Extra keys come from the shared decoder, so whatever reads these extras has to use the
        // same decoded keys.
        intent.putExtra(decoder.decode(bytes, new byte[]{}), roomState);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), pageFromType);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), pvEvent);
        boolean notActivity = !(context instanceof Activity);
        int errorCode = ErrorCodes.errorCode;
        if (notActivity) {
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity
            // is started from a context that is not an Activity.
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
    }

    public static class PendingRoom {

        public Activity activity;

        public PendingRoom(Activity activity, RoomState roomState) {
            this.activity = activity;
        }
    }
}
