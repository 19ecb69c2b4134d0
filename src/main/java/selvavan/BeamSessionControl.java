/*
 * Base for audio-room seat controls. It keeps the activity, fragment manager, permission requester
 * and room operations, plus the room id, seat index and role flags taken once from the room state
 * at construction. requestPermissions launches the beam permission request and routes its result
 * through PermissionResultHandler to the caller. Callbacks such as BeamStartCallback and
 * BeamApplyResultCallback then read roomOperations, roomId and seatIndex from this object, and
 * subclasses supply updateUser to redraw a seat.
 */
package selvavan;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import callback.ResultCallback;
import codec.StringDecoder;
import app.bridge.ChatUtils;
import app.chat.report.ViewHelper;
import app.logging3.TagLogger;
import app.permission.PermissionCallbackHolder;
import app.permission.PermissionRequester;
import app.util3.PermissionGroups;
import app.room.callback.BeamRoomOperations;
import app.model7.RoomState;
import codec.DecoderHolder;
import app.session4.SessionManager;

import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class BeamSessionControl {
    /**
     * Static, so one value is shared by every instance: the static block fills it first, and each
     * constructor then overwrites it with its own class's simple name, leaving the name of the
     * most recently constructed subclass.
     */
    public static String LOG_TAG;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public BeamRoomOperations roomOperations;
    public FragmentActivity activity;
    public FragmentManager fragmentManager;
    public PermissionRequester permissionHolder;
    /**
     * Field initializers run before the constructor body, so the SpeakerControl receives this
     * while roomId, seatIndex and the role fields still hold their defaults.
     */
    public final SpeakerControl speakerControl = new SpeakerControl(this);

    // view section.
    public ViewGroup container = null;

    // beaming data.
    public boolean isRoomOwner;
    public boolean isRoomAdmin;
    public int seatIndex = -1;
    public String roomId;
    public RoomUserRole userRole;

    static {
        // Builds the default tag by XOR-ing each byte with the key bytes in turn, wrapping the key
        // index at the key length.
        byte[] data = {};
        byte[] key = {37, 45};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        LOG_TAG = new String(data, charset);
    }

    public BeamSessionControl(@NonNull FragmentActivity activity,
                              FragmentManager fragmentManager,
                              PermissionRequester permissionHolder,
                              @NonNull BeamRoomOperations roomOperations,
                              @NonNull RoomState roomState,
                              int maxSeatNum,
                              RoomUserRole roomUserRole) {
        LOG_TAG = getClass().getSimpleName();

        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.permissionHolder = permissionHolder;
        this.roomOperations = roomOperations;

        roomId = roomState.roomInfo.roomId;
        // Set to 4 whatever maxSeatNum is; BeamStartCallback and BeamApplyResultCallback send this
        // value as the seat.
        seatIndex = 4;

        userRole = roomUserRole;

        String userId = SessionManager.instance.getSessionId();
        RoomInfo roomInfo = roomState.roomInfo;
        // The owner and admin flags are copied once here, so later changes to the room info do not
        // reach these fields.
        isRoomOwner = roomInfo.isOwner();
        isRoomAdmin = roomInfo.isAdmin();

        String tag = LOG_TAG;
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        StringDecoder decoder = DecoderHolder.decoder;
        builder.append(decoder.decode(data, new byte[]{}));
        builder.append(roomId);
        ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, builder, maxSeatNum);
        TagLogger.logInfoWithFlag(tag,
                ViewHelper.INSTANCE.appendDecoded(decoder, new byte[]{}, new byte[]{},
                builder), true);
    }

    /**
     * There are three outcomes. With no requester, the callback gets false directly and no dialog
     * appears. With a requester but no launcher, the false result goes through
     * PermissionResultHandler, which can show the settings dialog. Otherwise the beam permissions
     * are launched and the result arrives later.
     */
    public void requestPermissions(Consumer<Boolean> callback) {
        PermissionRequester requester = this.permissionHolder;
        if (requester != null) {
            PermissionResultHandler resultHandler = new PermissionResultHandler(this, callback);
            ActivityResultLauncher launcher = requester.permissionLauncher;
            if (launcher != null) {
                String[] permissions;
                // requestCount is post-incremented, so the holder gets the old count and the
                // counter moves on; for example, 0 is stored and 1 is left in the requester.
                requester.pendingCallback = new PermissionCallbackHolder(requester.requestCount++, permissions = PermissionGroups.beamPermissions, resultHandler);
                launcher.launch(permissions);
            } else {
                resultHandler.accept(Boolean.FALSE);
            }
        } else {
            callback.accept(Boolean.FALSE);
        }
    }

    public final boolean hasRoomPermission() {
        return this.roomOperations.isHost();
    }

    public void requestBeamOperation(String roomId,
                                     int seatIndex,
                                     int targetEntry,
                                     int chargeType) {
        // All four arguments go to applyForMic unchanged; the reply's code and value are only cast
        // inside this callback, so a caller of this method gets nothing back.
        roomOperations.applyForMic(roomId, seatIndex, targetEntry, chargeType, new ResultCallback() {
            @Override
            public void onResult(Object first, Object second) {
                BeamResponseCode code = (BeamResponseCode) first;
                Integer value = (Integer) second;
            }
        });
    }

    public abstract void updateUser(int backIndex, GroupAudioUser user);
    // Nothing calls it and no seat control provides it, so it does nothing unless a subclass overrides it.
    public void applySeatChange(int targetPosition, GroupAudioUser user, boolean isButtonApply) {
    }
}
