/*
 * One callback class serves four unrelated callers, chosen by the kind given at construction. Kind
 * 0 turns a response for the gift panel into exactly one optional value on a reactive emitter,
 * then logs it. Kind 1 applies an auth result, or maps an auth error code to a match status
 * transition. Kind 2 publishes an invite status and match count, or clears state on error, and
 * reports either outcome. Any other kind posts the event to a floating activity's handler.
 */
package app.gift.callback;

import api3.AuthRequest;
import api3.StatusRequest;

import app.ad.AdItem;
import app.bridge.DeferredAction;
import app.model6.ItemGroup;
import app.reactive.Emitter;
import app.reactive.EmitterSource;
import app.remote.ResponseParser;
import app.session4.RoomBean;
import app.stats2.EventReporter;
import app.ui7.FloatingActivity;
import app.util3.OptionalValue;
import app.util5.EventCallback;

import com.lorvavan.audio.room.max.presenter.gift.viewmodel.GiftPanelViewModel;
import com.lorvavan.match.manager.MatchViewModel;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONObject;

import util.log.Logger2;

public final class MultiEventHandler implements EventCallback {

    public final Object target;
    public final Object payload;
    /**
     * Fixed at construction. The target and payload must have the types this kind casts them to,
     * or the first event throws ClassCastException in the matching handler.
     */
    public final int kind;

    public MultiEventHandler(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onEvent(int event, Object data) {
        // kind selects which handler this instance dispatches to
        switch (kind) {
            case 0:
                handleConfigResponse(event, data);
                break;
            case 1:
                handleAuthEvent(event, data);
                break;
            case 2:
                handleMatchStatus(event, data);
                break;
            default:
                forwardEvent(event, data);
                break;
        }
    }

    private void handleConfigResponse(int event, Object data) {
        GiftPanelViewModel vm = (GiftPanelViewModel) this.target;
        Emitter emitter = (Emitter) this.payload;

        Objects.requireNonNull(vm);
        EmitterSource.SourceEmitter subscriber = (EmitterSource.SourceEmitter) emitter;

        // A disposed subscriber gets no value, no completion and no log line.
        if (subscriber.isDisposed()) {
            return;
        }

        // Only event 1 with a SessionEntry can carry a value. For example, event 2, or event 1
        // with a String, emits EMPTY.
        if (event == 1 && data instanceof ResponseParser.SessionEntry) {
            ItemGroup item = ((ResponseParser.SessionEntry) data).data;
            // A success that carries no data emits an empty value and is then completed.
            if (item == null) {
                subscriber.onNext(OptionalValue.EMPTY);
            } else {
                OptionalValue<ItemGroup> wrapper = new OptionalValue<>(item);
                subscriber.onNext(wrapper);
            }
        } else {
            subscriber.onNext(OptionalValue.EMPTY);
        }
        // On every path that is not disposed, exactly one onNext comes before completion.
        subscriber.onComplete();

        String logTag = GiftPanelViewModel.TAG;
        StringBuilder sb = new StringBuilder();
        // The log text is two byte arrays, each XOR-ed with a repeating two-byte key and followed
        // by the event code or the data. Index j wraps to 0 once it reaches the key length, so
        // even bytes use k1[0] and odd bytes use k1[1].
        byte[] b1 = new byte[]{126, -6, 59, -5, 43, -28, 42, -88, 99, -88};
        byte[] k1 = new byte[]{94, -120};
        for (int i = 0, j = 0; i < b1.length; i++, j++) {
            if (j >= k1.length) { j = 0; }
            b1[i] ^= k1[j];
        }
        sb.append(new String(b1, StandardCharsets.UTF_8)).append(event);
        byte[] b2 = new byte[]{-125, 10, -63, 15, -13, 4, -47, 4, -50, 69, -98, 69};
        byte[] k2 = new byte[]{-93, 101};
        for (int i = 0, j = 0; i < b2.length; i++, j++) {
            if (j >= k2.length) { j = 0; }
            b2[i] ^= k2[j];
        }
        sb.append(new String(b2, StandardCharsets.UTF_8)).append(data);
        Logger2.logMessage(logTag, sb.toString(), true);
    }

    private void handleAuthEvent(int event, Object data) {
        MatchViewModel vm = (MatchViewModel) this.target;
        AdItem adItem = (AdItem) this.payload;

        Objects.requireNonNull(vm);
        // Event 1 acts only on AuthInfo whose flag is set, and updates the match for the ad item's
        // app name. Event 1 with any other data, and events other than 1 and 2, do nothing.
        if (event == 1 && data instanceof AuthRequest.AuthInfo) {
            AuthRequest.AuthInfo authInfo = (AuthRequest.AuthInfo) data;
            if (authInfo.flag) {
                vm.updateMatch(adItem.appName, authInfo);
            }
        } else if (event == 2) {
            // The code stays 500 when the data is not a String, the JSON does not parse, or the
            // key is absent or not numeric. Parse errors are swallowed.
            int errorCode = 500;
            try {
                if (data instanceof String) {
                    JSONObject json = new JSONObject((String) data);
                    byte[] b1 = new byte[]{-64, 100, -46, 100, -58, 99};
                    byte[] k1 = new byte[]{-77, 16};
                    for (int i = 0, j = 0; i < b1.length; i++, j++) {
                        if (j >= k1.length) { j = 0; }
                        b1[i] ^= k1[j];
                    }
                    errorCode = json.optInt(new String(b1, StandardCharsets.UTF_8), 500);
                }
            } catch (Exception ignored) {
            }

            // Every error ends in a transition whose first and last arguments are the same; only
            // the middle one varies. 203004 gives 256, 203006 gives 512, and anything else,
            // including the default 500, gives 32768.
            if (errorCode == 203004) {
                vm.statusManager.transitionTo(1024, 256, 1);
            } else if (errorCode == 203006) {
                vm.statusManager.transitionTo(1024, 512, 1);
            } else {
                vm.statusManager.transitionTo(1024, 32768, 1);
            }
        }
    }

    private void handleMatchStatus(int event, Object data) {
        com.lorvavan.match.persenter.MatchViewModel vm = (com.lorvavan.match.persenter.MatchViewModel) this.target;
        androidx.core.util.Consumer callback = (androidx.core.util.Consumer) this.payload;

        Objects.requireNonNull(vm);
        // On success, the status and its first value are posted, then reported with error code -1
        // and an empty message.
        if (event == 1 && data instanceof StatusRequest.StatusInfo) {
            StatusRequest.StatusInfo status = (StatusRequest.StatusInfo) data;
            vm.inviteState.postValue(status);

            int count = status.first;
            vm.matchCount.postValue(count);
            
            EventReporter.reportStatusEvent(2, 1, 2, count, -1, "");
        } else {
            // These defaults are reported whenever the data is not a String or parsing fails. For
            // example, non-String data reports 500 with an empty message and leaves the callback
            // and inviteState untouched.
            int errorCode = 500;
            String errorMsg = "";

            if (data instanceof String) {
                try {
                    JSONObject json = new JSONObject((String) data);
                    byte[] b1 = new byte[]{-120, -21, -102, -21, -114, -20};
                    byte[] k1 = new byte[]{-5, -97};
                    for (int i = 0, j = 0; i < b1.length; i++, j++) {
                        if (j >= k1.length) { j = 0; }
                        b1[i] ^= k1[j];
                    }
                    errorCode = json.optInt(new String(b1, StandardCharsets.UTF_8), 500);

                    byte[] b2 = new byte[]{35, 72, 41, 120, 33, 85, 58, 94, 32, 79};
                    byte[] k2 = new byte[]{78, 59};
                    for (int i = 0, j = 0; i < b2.length; i++, j++) {
                        if (j >= k2.length) { j = 0; }
                        b2[i] ^= k2[j];
                    }
                    errorMsg = json.optString(new String(b2, StandardCharsets.UTF_8), "");
                } catch (Exception ignored) {
                }

                // The callback receives the code even when parsing failed, in which case the code
                // is 500.
                if (callback != null) {
                    callback.accept(errorCode);
                }

                // Every String error except 100004 clears the invite state.
                if (errorCode != 100004) {
                    vm.inviteState.postValue(null);
                }
            }
            
            // The failure report uses the current match count value, not a count from this event.
            int count = vm.matchCount.getValue();
            EventReporter.reportStatusEvent(2, 2, 2, count, errorCode, errorMsg);
        }
    }

    private void forwardEvent(int event, Object data) {
        FloatingActivity self = (FloatingActivity) this.target;
        RoomBean room = (RoomBean) this.payload;
        // The event data is dropped. Only the event code, the room bean and the constant 5 reach
        // the deferred action.
        self.handler.post(new DeferredAction(self, event, room, 5));
    }
}
