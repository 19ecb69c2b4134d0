/*
 * On each follow result, requires that the chat fragment's presenter, when present, returns room
 * settings.
 */
package app.modules;

import androidx.core.util.Consumer;

import com.lorvavan.audio.room.max.ordinary.ChatFraBase;
import com.lorvavan.livesdk.ChatFraSdk;

import java.util.Objects;

import app.config6.RoomService;
import app.follow.FollowResult;

public class ChatRequireConsumer implements Consumer<FollowResult> {
    public final ChatFraBase chatFragment;

    public ChatRequireConsumer(ChatFraBase fragment) {
        this.chatFragment = fragment;
    }

    @Override
    public void accept(FollowResult result) {
        ChatFraSdk fragment = this.chatFragment;
        RoomService service = fragment.presenter;
        if (service != null) {
            // requireNonNull throws NullPointerException when the settings are null.
            Objects.requireNonNull(service.getRoomSettings());
        }
    }
}
