/*
 * Keeps one room-id-to-manager pair and returns it for repeat requests on the same room. Any other
 * room gets a new RoomCoreDataManager in its place. releaseManager clears the pair only for the
 * matching id.
 */
package app.room.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.lorvavan.audio.room.core.RoomCoreDataManager;

import app.connection.ConnectionFactory;
import app.logging4.FileLogger;
import app.model7.RoomState;
import app.room.control.FloatingWindowHelper;
import app.room.view.RoomViewHost;

import java.nio.charset.StandardCharsets;

/**
 * 房间管理器本地缓存，同一房间复用同一管理器
 */
public class RoomManagerCache implements RoomManagerApi {

    public static final String TAG;

    static {
        // 按掩码循环异或解码
        byte[] tagBytes = {};
        byte[] tagMask = {-79, 12};
        for (int i = 0, j = 0; i < tagBytes.length; i++, j++) {
            if (j >= tagMask.length) {
                j = 0;
            }
            tagBytes[i] ^= tagMask[j];
        }
        TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    /**
     * Null until the first getOrCreateManager call and again after a matching releaseManager.
     * first is the room id and second is the manager.
     */
    public Pair<String, RoomViewHost> cachedManager = null;

    public static class Holder {
        /**
         * Created on first access to Holder through JVM class initialisation, not when
         * RoomManagerCache itself loads.
         */
        public static final RoomManagerCache INSTANCE = new RoomManagerCache(null);
    }

    public RoomManagerCache(ConnectionFactory connectionProvider) {
    }

    public RoomViewHost getOrCreateManager(Context context, @NonNull RoomState roomState) {
        // roomState.roomInfo must be non-null, or this throws NullPointerException.
        String id = roomState.roomInfo.roomId;

        RoomViewHost roomManager = null;
        if (cachedManager != null) {

            String cachedId = cachedManager.first;
            roomManager = cachedManager.second;

            // Only logs; whether the floating window is showing does not change which manager is
            // returned.
            if (FloatingWindowHelper.isShowing(context)) {
                byte[] messageBytes = {};
                byte[] messageMask = {-127, 1};
                for (int i = 0, j = 0; i < messageBytes.length; i++, j++) {
                    if (j >= messageMask.length) {
                        j = 0;
                    }
                    messageBytes[i] ^= messageMask[j];
                }
                FileLogger.logMessage(TAG, new String(messageBytes, StandardCharsets.UTF_8) + cachedId, true);
            }

            // 房间不一致的情况下，需要重新创建管理器
            if (!TextUtils.equals(cachedId, id)) {
                // TextUtils.equals treats two null ids as equal, so a null room id reuses a
                // manager cached under null. Example: with ("A", m1) cached, a request for "B"
                // clears m1 here, and ("B", m2) with a new manager is cached below.
                roomManager = null;
                byte[] messageBytes = {};
                byte[] messageMask = {-78, -108};
                for (int i = 0, j = 0; i < messageBytes.length; i++, j++) {
                    if (j >= messageMask.length) {
                        j = 0;
                    }
                    messageBytes[i] ^= messageMask[j];
                }
                FileLogger.logInfo(TAG, new String(messageBytes, StandardCharsets.UTF_8) + cachedId, true);
            }
        }

        if (roomManager == null) {
            roomManager = new RoomCoreDataManager();
            cachedManager = Pair.create(id, roomManager);
        }
        return roomManager;
    }

    public void releaseManager(String roomId) {
        if (this.cachedManager != null && TextUtils.equals(roomId, this.cachedManager.first)) {
            this.cachedManager = null;
        }
    }
}
