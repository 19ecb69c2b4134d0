/*
 * Declares the contract a room host provides on top of PresenterContext: one enterRoom call that
 * takes a Context, a room id and a RoomFromType, plus accessors that each return one collaborator
 * object, such as an event source, a message registry, a permission requester or room operations.
 * The accessor names and their return types do not always match, so callers should go by the
 * declared type.
 */
package app.config6;

import android.content.Context;

import com.lorvavan.audio.room.info.IRoomUserInfoManager;
import com.lorvavan.audio.room.page.RoomFromType;

import app.chat.send.ChatMessageSender;
import app.chat3.ChatMessageStore;
import app.permission.PermissionRequester;
import app.room.callback.BeamRoomOperations;
import app.room.listener.Navigator;
import app.room.page.LifecycleObservable;
import app.room.presenter.PresenterContext;
import activity.events.ActivityEventDispatcher;
import chat.message.ChatMessageRegistry;
import im.room.event.RoomEventSource;

/**
 * A service that controls in-room operations.
 */
public interface RoomService extends PresenterContext {


    void enterRoom(Context context, String roomId, RoomFromType from);

    RoomFromType getFromType();

    RoomEventSource getRoomDataManager();

    ChatMessageRegistry getRoomEventManager();

    ChatMessageStore getMicManager();

    ChatMessageSender getSeatManager();

    ActivityEventDispatcher getRoomGiftManager();

    Navigator getRoomSettings();

    IRoomUserInfoManager getUserInfoManager();

    LifecycleObservable getRoomMessageManager();

    PermissionRequester getRoomState();

    /** The room's mic seats (the page's seat grid reads and follows them). */
    BeamRoomOperations getRoomPresenterHost();

}
