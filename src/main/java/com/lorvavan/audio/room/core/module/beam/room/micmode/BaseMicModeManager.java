/*
 * Base for mic-mode managers. attach binds one to a presenter, fills the shared fields that
 * subclasses read, and then starts the lifecycle through dispatchCreate. prepare and clear are
 * logged under this class's tag using the same masked-message pattern as the room-type base.
 * showMessage forwards text to the presenter as a toast.
 */
package com.lorvavan.audio.room.core.module.beam.room.micmode;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import app.beam2.ApplyView;
import app.logging3.TagLogger;
import app.room.callback.BeamRoomOperations;
import app.room.callback.BeamRoomPresenter;
import app.room.view.RoomViewHost;
import app.session4.SessionManager;

import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.core.BaseDataViewModel;

import java.nio.charset.StandardCharsets;

public abstract class BaseMicModeManager extends BaseDataViewModel {

    /**
     * Unmasked once in the static initializer below and used for the prepare and clear logs of
     * every subclass.
     */
    public static final String logTag;
    public BeamRoomOperations presenter;
    public String userId;
    public RoomViewHost roomContext;

    public ApplyView applyView;
    /**
     * Set in attach from roomContext.isActivityAlive(), not from a role check; stays false until
     * attach runs.
     */
    public boolean isHost = false;

    static {
        // the tag is stored masked and unmasked with a repeating XOR key
        byte[] data = {0, 79, 49, 75, 16, 65, 45, 67, 22, 87, 50, 75, 0, 75, 35, 67, 6, 79, 54, 79, 15, 79, 44, 79, 37,
                75, 48};
        byte[] key = {66, 46};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        logTag = new String(data, StandardCharsets.UTF_8);
    }

    @Override
    @CallSuper
    public void onPrepare() {
        byte[] data = {43, -116, 101, -96, 121, -122, 106, -105, 110};
        byte[] key = {11, -29};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        TagLogger.logInfo(logTag, new String(data, StandardCharsets.UTF_8));
    }

    @Override
    public void clear() {
        super.clear();
        byte[] data = {-124, -66, -54, -107, -63, -94, -48, -93, -53, -88};
        byte[] key = {-92, -47};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        TagLogger.logInfoWithFlag(logTag, new String(data, StandardCharsets.UTF_8), true);
    }


    /**
     * Does nothing when no presenter has been attached yet.
     */
    public void showMessage(String msg) {
        if (presenter != null) {
            presenter.showToast(msg);
        }
    }

    public void attach(@NonNull RoomInfo.MicMode micMode, @NonNull BeamRoomOperations presenter) {
        // The session id is read once here, so userId keeps the id from attach time.
        userId = SessionManager.instance.getSessionId();
        this.presenter = presenter;
        roomContext = presenter.getSeatInfo();
        applyView = presenter.getBeamStatus();
        // roomContext must be assigned before this line because isHost is read from it; a null
        // getSeatInfo result would throw here.
        isHost = roomContext.isActivityAlive();

        // Runs only after every field above is set, so code reached from the create dispatch sees
        // a fully attached manager.
        dispatchCreate();
    }
}
