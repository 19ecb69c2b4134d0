/*
 * Forwards each follow event to the room settings of the chat fragment's presenter; with no
 * presenter, the event is dropped.
 */
package app.modules;

import androidx.core.util.Consumer;

import com.lorvavan.audio.room.max.ordinary.ChatFraBase;
import com.lorvavan.livesdk.ChatFraSdk;

import app.config6.RoomService;
import app.follow.FollowEvent;

public class ChatEventConsumer implements Consumer<FollowEvent> {
    public final ChatFraBase chatFragment;

    /**
     * Must be non-null, since accept reads its presenter field directly.
     */
    public ChatEventConsumer(ChatFraBase fragment) {
        this.chatFragment = fragment;
    }

    @Override
    public void accept(FollowEvent event) {
        ChatFraSdk fragment = this.chatFragment;
        RoomService service = fragment.presenter;
        if (service != null) {
            service.getRoomSettings().handleEvent(event);
        }
    }
}
