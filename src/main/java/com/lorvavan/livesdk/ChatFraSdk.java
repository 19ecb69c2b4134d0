/*
 * Base fragment for chat room screens. A static factory picks the concrete subclass from the room
 * type. A RoomService presenter and room event hooks are supplied from outside. The hooks default
 * to doing nothing, so subclasses override only the events they handle.
 */
package com.lorvavan.livesdk;

import androidx.annotation.NonNull;

import app.chat.AudienceControlFragment;
import app.config6.RoomService;
import app.feed2.LiveBulletin;
import app.modules.ModuleHostDelegate;
import app.net.request2.DataRequest;

import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.max.ordinary.ChatRoomOrdinaryFra;
import com.lorvavan.user.fra.BaseFra;

import room.RoomCallback;

public abstract class ChatFraSdk extends BaseFra implements RoomCallback {
    /**
     * Null until setPresenter is called.
     */
    public RoomService presenter;

    public Listener listener;

    public abstract ModuleHostDelegate getRoomPresenter();

    public abstract boolean isVoiceRoom();

    public abstract boolean isVideoRoom();

    public RoomInfo.RoomType roomType;


    /**
     * Checks run in order and the first match wins. Common and game types both get
     * ChatRoomOrdinaryFra, video types get AudienceControlFragment, and any other type returns
     * null, which callers must handle.
     */
    public static ChatFraSdk create(@NonNull RoomInfo.RoomType type) {
        if (RoomInfo.RoomType.isCommonType(type)) {
            return new ChatRoomOrdinaryFra();
        } else if (RoomInfo.RoomType.isGame(type)) {
            return new ChatRoomOrdinaryFra();
        } else if (RoomInfo.RoomType.isVideo(type)) {
            return new AudienceControlFragment();
        }
        return null;
    }

    public void setPresenter(RoomService presenter) {
        this.presenter = presenter;
    }

    /**
     * Default no-op, which subclasses override to react to room broadcasts.
     */
    public void onRoomEvent(LiveBulletin broadcaster) {

    }

    public void onSeatUpdate(int selfPos, DataRequest.Result2 selfResult) {

    }

    public void onLeave() {

    }

    public void setListener(Callback2 callback) {

    }

    public void onHidden() {

    }

    public void onReset() {

    }

    public interface Listener {

    }

    public interface Callback2 {
        void onDone();
    }
}
