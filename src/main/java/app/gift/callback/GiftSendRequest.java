/*
 * Subscribe action that starts a ConfigRepository fetch for a room and target when a subscriber
 * attaches. The fetch gets the anonymous flag and a callback built from the view model and the
 * subscriber's emitter. The fields are copied into locals first, so the fetch sees the values that
 * were captured at construction.
 */
package app.gift.callback;

import app.reactive.Emitter;
import app.reactive.OnSubscribeAction;
import app.remote.ConfigRepository;

import com.lorvavan.audio.room.max.presenter.gift.viewmodel.GiftPanelViewModel;

import java.util.Objects;

public final class GiftSendRequest implements OnSubscribeAction {

    public final GiftPanelViewModel viewModel;
    public final String roomId;
    public final String targetId;
    public final boolean anonymous;

    public GiftSendRequest(GiftPanelViewModel vm, String roomId, String targetId, boolean anonymous) {
        this.viewModel = vm;
        this.roomId = roomId;
        this.targetId = targetId;
        this.anonymous = anonymous;
    }

    @Override
    public final void subscribe(Emitter emitter) {
        GiftPanelViewModel vm = this.viewModel;
        String room = this.roomId;
        String target = this.targetId;
        boolean isAnonymous = this.anonymous;
        // Fails with a NullPointerException before any fetch starts if no view model was supplied.
        Objects.requireNonNull(vm);
        ConfigRepository.getInstance().fetch(0, room, target, new com.facebook.appevents.codeless.a_2(vm, emitter), isAnonymous);
    }
}
