/*
 * Declares the room-side operations that seat and mic logic relies on. These cover reading seat,
 * user and mic state and managing listeners. They also cover asynchronous actions such as applying
 * for a mic, inviting, taking a mic, starting and stopping a beam, and refreshing the room.
 * Asynchronous results come back through a Consumer or a two-value ResultCallback.
 */
package app.room.callback;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.obleno.recordlib.service.util.TakeMicStatus;
import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.core.module.beam.StartBeamStatus;
import com.lorvavan.audio.room.core.module.beam.room.micmode.MicModeManagerForApply;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;

import app.beam2.ApplyView;
import app.beam2.BeamCallback;
import callback.ResultCallback;
import app.room.view.RoomViewHost;

import java.util.List;

public interface BeamRoomOperations {

    void showToast(String txt);

    GroupAudioUser getMicUser(boolean takeMic);

    boolean isRoomActive();

    BeamRoomState getBeamState();

    GroupAudioUser getUserById(String uid);

    RoomViewHost getSeatInfo();

    List<GroupAudioUser> getAllAudioUsers();

    List<GroupAudioUser> getMicUserList();

    void removeListener(BeamCallback listener);

    boolean isHost();

    boolean isSelfMuted();

    boolean isSeatEnabled(int index);

    boolean isMicEnabled();

    boolean isSeatOccupied(int index);

    boolean isMicLocked(int index);

    TakeMicStatus getTakeMicStatus();

    ApplyView getBeamStatus();

    BeamStopReason getStopReason();

    @NonNull
    MicModeManagerForApply getMicModeManager();

    void addListener(BeamCallback listener);

    String getRoomId();

    // 申请上麦
    void applyForMic(String roomId, int seatIndex, int roomType, int reqType, @NonNull ResultCallback<BeamResponseCode, Integer> callback);

    void inviteUser(String inviterUid, int seatIndex, int state, boolean chatSwitch, Consumer<Boolean> callback);

    void requestTakeMic(String receiveUid, TakeMicType takeMicType, Consumer<Boolean> callback);

    void takeMicFromUser(String roomId, String uid, int seatIndex, TakeMicType takeMicType, Consumer<BeamResponseCode> callback);

    // 开始连麦
    void startBeamWithRoom(String roomId, int seatIndex, int roomType, Consumer<StartBeamStatus> callback);

    /**
     * The Consumer receives a StartBeamStatus; BeamStartCallback is one such consumer and treats
     * only Success as a started beam.
     */
    void startBeam(int seatIndex, @NonNull GroupAudioUser user, @NonNull Consumer<StartBeamStatus> callback);

    /**
     * The ResultCallback delivers a Boolean success first; BeamStopCallback has this shape and
     * releases the seat only when it is true.
     */
    void stopBeamForUser(String takenMicUid, String roomId, int seatIndex, boolean normal, BeamStopReason reason, boolean active, ResultCallback<Boolean, Integer> callback);

    void stopBeam(Consumer<Boolean> callback);

    void refreshRoom(Consumer<Boolean> listener);

    void releaseSeat(int seatIndex);

    /** Rebuilds the seat list for a room type's mic count. */
    void setMaxMicSortNum(int count);

}
