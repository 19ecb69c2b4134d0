/*
 * Turns match-state changes from the shared MatchStatusManager into MatchView calls, and drives
 * the match flow by requesting transitions and sending HTTP requests. onStateChanged receives the
 * new state, the previous state and a payload, which may be an Integer code, a DetailInfo, a
 * String or an AdItem. It picks UI updates by state value, and these values are single-bit flags
 * such as 1, 16, 128 and 1024. sendRequest, onMatchSelected, sendReport and hangUp each guard
 * their work with a transition attempt. Timers and requests start only when that attempt succeeds,
 * so a call made in the wrong state does nothing.
 */
package app.home3;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelStoreOwner;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.match.manager.MatchStatusManager;
import com.lorvavan.match.manager.MatchViewModel;

import app.crypto.UiUtils;

import codec.StringDecoder;

import codec.DecoderHolder;

import app.log.FileLogger;

import app.resource.ResourceHelper;

import app.bridge.ResultCallback2;

import app.util4.AppUtils;

import app.gift.callback.MultiEventHandler;

import app.common.utils.LiveRoomManager;

import app.ad.AdItem;

import app.matchtimer.MatchTimers;

import app.matchtimer.PackedWords;

import api3.DetailRequest;

import requests.HangUpRequest;

import requests.ReportRequest;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class MatchPresenter2 extends BasePresenter<MatchPresenter2.MatchView> {

    public MatchPresenter2(ViewModelStoreOwner viewModelStoreOwner, LifecycleOwner owner) {
        super(viewModelStoreOwner, owner);
    }

    public interface MatchView extends BaseView {
        void showMatchResult(AdItem adItem);
        void showWaiting();
        void showMatchStatus(AdItem adItem);
        void resetMatch();
        void setResultCode(int code);
        void showError(DetailRequest.DetailInfo data);
        void showLoading2();
        void showPendingMatch(AdItem adItem);
        void onMatchClosed();
        void onMatchStarted();
        void onMatchCancelled();
        void showTip(String text);
        void showMatchDetail(AdItem adItem);
        void hideEmpty();
    }


    @Override
    public void onStateChanged(int state, int lastState, Object payload) {
        // The observer is registered in the base constructor, before any view can be attached, so
        // events that arrive before then are dropped.
        if (view == null) {
            return;
        }

        byte[] tagData = {};
        StringDecoder decoder = DecoderHolder.decoder;
        // Logs the previous and the new state, each rendered by UiUtils.getFlagText, followed by
        // the payload, with the surrounding text produced by the shared decoder.
        FileLogger.logTagged(decoder.decode(tagData, new byte[]{}),
                decoder.decode(new byte[]{},
                new byte[]{}) + UiUtils.getFlagText(lastState)
                + decoder.decode(new byte[]{}, new byte[]{})
                + UiUtils.getFlagText(state) + decoder.decode(new byte[]{}, new byte[]{}) + payload);
        switch (state) {
            case 1:
                // Entering state 1 restarts the match UI only when the previous state is 128 or
                // higher. For example, 1024 to 1 calls onMatchStarted and hideEmpty, while 2 to 1
                // does nothing.
                if (lastState >= 128) {
                    view.onMatchStarted();
                    view.hideEmpty();
                }
                break;
            case 2:
                view.onStopped();
                break;
            case 4:
            case 8192:
                view.setLoading(true);
                if (view == null) break;
                // An Integer payload is a status code. 100005 also records the current state
                // through setResultCode and then shows aav, 100008 shows aav without recording it,
                // and any other code shows abt. For example, payload 100008 in state 8192 leads to
                // showMessage(aav) only.
                if (payload instanceof Integer) {
                    int statusCode = ((Integer) payload).intValue();
                    if (statusCode == 100005) {
                        view.setResultCode(state);
                        view.showMessage(ResourceHelper.getInstance().getString(R.string.aav));
                    } else if (statusCode != 100008) {
                        view.showMessage(ResourceHelper.getInstance().getString(R.string.abt));
                    } else {
                        view.showMessage(ResourceHelper.getInstance().getString(R.string.aav));
                    }
                } else if (payload instanceof DetailRequest.DetailInfo) {
                    view.showError((DetailRequest.DetailInfo) payload);
                } else {
                    view.showMessage(ResourceHelper.getInstance().getString(R.string.abt));
                }
                break;
            case 8:
                // A String payload in state 8 becomes a tip, and loading is turned off whatever
                // the payload is.
                if (payload instanceof String) {
                    view.showTip((String) payload);
                }
                view.setLoading(false);
                break;
            case 16:
                view.showWaiting();
                break;
            case 32:
                // The screen depends on the state that led to 32. Coming from 16 shows the second
                // loading view, and coming from 128 or 1024 shows the result, with null when the
                // payload is not an AdItem. Any other previous state skips both, but the zd
                // message is shown in every case.
                if (lastState == 16) {
                    view.showLoading2();
                } else if (lastState == 128 || lastState == 1024) {
                    if (payload instanceof AdItem) {
                        view.showMatchResult((AdItem) payload);
                    } else {
                        view.showMatchResult(null);
                    }
                }
                view.showMessage(ResourceHelper.getInstance().getString(R.string.zd));
                break;
            case 64:
                view.onMatchCancelled();
                view.showMessage(ResourceHelper.getInstance().getString(R.string.abt));
                break;
            case 128:
                // The second loading view always appears, while the match status is shown only
                // when an AdItem came with the state.
                view.showLoading2();
                if (payload instanceof AdItem) {
                    view.showMatchStatus((AdItem) payload);
                }
                break;
            case 256:
            // States 256 and 32768 are handled the same way as 65536 below: the match is reset and
            // aha is shown.
            case 32768:
                view.resetMatch();
                view.showMessage(ResourceHelper.getInstance().getString(R.string.aha));
                break;
            case 512:
                if (payload instanceof AdItem) {
                    view.showMatchResult((AdItem) payload);
                } else {
                    view.showMatchResult(null);
                }
                view.showMessage(ResourceHelper.getInstance().getString(R.string.aci));
                break;
            case 65536:
                view.resetMatch();
                view.showMessage(ResourceHelper.getInstance().getString(R.string.aha));
                break;
            case 4096:
                // A String payload gives a tip and is then followed by showMatchResult(null),
                // because a String is never an AdItem.
                if (payload instanceof String) {
                    view.showTip((String) payload);
                }
                if (payload instanceof AdItem) {
                    view.showMatchResult((AdItem) payload);
                } else {
                    view.showMatchResult(null);
                }
                break;
            case 1024:
                if (payload instanceof AdItem) {
                    view.showPendingMatch((AdItem) payload);
                }
                break;
            case 131072:
                // showMatchResult runs every time. showMatchDetail follows only for an AdItem
                // payload, so a missing item yields showMatchResult(null) alone.
                boolean hasAd = payload instanceof AdItem;
                if (hasAd) {
                    view.showMatchResult((AdItem) payload);
                } else {
                    view.showMatchResult(null);
                }
                if (hasAd) {
                    view.showMatchDetail((AdItem) payload);
                }
                break;
            case 262144:
                view.onMatchClosed();
                break;
            case 16384:
                if (payload instanceof AdItem) {
                    view.showMatchResult((AdItem) payload);
                } else {
                    view.showMatchResult(null);
                }
                view.showMessage(ResourceHelper.getInstance().getString(R.string.aci));
                break;
            default:
                break;
        }
    }

    /**
     * Works only when the manager's extra is an AdItem and the state moves from 128 to 1024, with
     * the current extra passed along. On success it starts the match timer and sends a
     * ReportRequest carrying activeTime and a live flag. Otherwise only the first log line runs.
     */
    public void sendReport(int activeTime) {
        MatchViewModel model = viewModel;
        Objects.requireNonNull(model);
        byte[] tagData = {};
        StringDecoder decoder = DecoderHolder.decoder;
        AppUtils.logWithTag(decoder.decode(tagData, new byte[]{}),
                decoder.decode(new byte[]{},
                new byte[]{}));
        if (model.statusManager.getExtra() instanceof AdItem) {
            MatchStatusManager manager = model.statusManager;
            if (manager.tryTransition(128, 1024, manager.getExtra())) {
                // The item is read back from the manager after the transition rather than from the
                // earlier instanceof check.
                AdItem adItem = (AdItem) model.statusManager.getExtra();
                if (adItem != null) {
                    AppUtils.logWithTag(decoder.decode(new byte[]{},
                            new byte[]{}),
                            decoder.decode(new byte[]{}, new byte[]{}) + adItem.toString());
                }
                MatchTimers.SingletonHolder.INSTANCE.startMatchTimer(adItem, true);
                // The flag is 1 when LiveRoomManager reports it is enabled, otherwise 0.
                int liveFlag = LiveRoomManager.getInstance().enabled ? 1 : 0;
                // MultiEventHandler receives the model and the item, so the response is handled
                // outside this presenter.
                ReportRequest request = new ReportRequest(adItem.title, adItem.adId, adItem.appName, activeTime, liveFlag, new MultiEventHandler(model, adItem, 1));
                HttpManager.getInstance().send(request);
            }
        }
    }

    /**
     * Ends a match in one of two ways. A String extra is taken as a match id and needs the move
     * from 16 to 32, after which the room timer stops. An AdItem extra needs the move from 128 or
     * from 1024 to 32, after which the match timer stops. A success in either branch sends a
     * HangUpRequest.
     */
    public void hangUp() {
        MatchViewModel model = viewModel;
        if (model.statusManager.getExtra() instanceof String) {
            String matchId = (String) model.statusManager.getExtra();
            if (matchId != null && model.statusManager.transitionTo(16, 32, 1)) {
                MatchTimers.SingletonHolder.INSTANCE.stopRoomTimer();
                HangUpRequest request = new HangUpRequest(matchId, null, null);
                HttpManager.getInstance().send(request);
                // The early return means a successful String branch never reaches the AdItem
                // branch.
                return;
            }
        }
        if (model.statusManager.getExtra() instanceof AdItem) {
            AdItem adItem = (AdItem) model.statusManager.getExtra();
            // The || operator short-circuits, so the move from 1024 to 32 is tried only when the
            // move from 128 to 32 fails.
            if (adItem != null && (model.statusManager.transitionTo(128, 32, 1) || model.statusManager.transitionTo(1024, 32, 1))) {
                MatchTimers.SingletonHolder.INSTANCE.stopMatchTimer();
                String roomId;
                // appName is passed as both the second and the third argument.
                HangUpRequest request = new HangUpRequest(adItem.adId, roomId = adItem.appName, roomId);
                HttpManager.getInstance().send(request);
            }
        }
    }

    /**
     * Returns the high word, as given by PackedWords.getHighWord, of the long held in the LiveData
     * value's first element. It needs the LiveData to hold a value already, because getValue()
     * returns null before the first update.
     */
    public int getElapsedTime() {
        return PackedWords.getHighWord(viewModel.statusManager.stateLiveData.getValue().first.longValue());
    }

    /**
     * Accepts a selection only when the item's adId equals the manager's current extra and the
     * state moves from 16 to 128 with the item as the new extra. When both hold, the room timer is
     * swapped for a match timer started with false, whereas sendReport passes true.
     */
    public void onMatchSelected(AdItem adItem) {
        MatchViewModel model = viewModel;
        Objects.requireNonNull(model);
        if (adItem.adId.equals(model.statusManager.getExtra()) && model.statusManager.tryTransition(16, 128, adItem)) {
            MatchTimers timers = MatchTimers.SingletonHolder.INSTANCE;
            timers.stopRoomTimer();
            timers.startMatchTimer(adItem, false);
        }
    }

    /**
     * Logs the current stack trace under a decoded tag, then asks for details by id when the state
     * can move to 2.
     */
    public void sendRequest(String id) {
        MatchViewModel model = viewModel;
        Objects.requireNonNull(model);
        // XOR-decodes the log tag and the message prefix
        byte[] tagData = {};
        byte[] tagKey = {107, 40};
        int index = 0;
        int keyIndex = 0;
        // The key index wraps after two bytes, so data bytes 0, 1, 2 and 3 are combined with key
        // bytes 0, 1, 0 and 1.
        while (index < tagData.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            tagData[index] ^= tagKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String tag = new String(tagData, charset);
        StringBuilder builder = new StringBuilder();
        byte[] prefixData = {};
        byte[] prefixKey = {105, 117};
        int prefixIndex = 0;
        int prefixKeyIndex = 0;
        while (prefixIndex < prefixData.length) {
            if (prefixKeyIndex >= 2) {
                prefixKeyIndex = 0;
            }
            prefixData[prefixIndex] ^= prefixKey[prefixKeyIndex];
            prefixIndex++;
            prefixKeyIndex++;
        }
        Charset prefixCharset = StandardCharsets.UTF_8;
        FileLogger.logTagged(tag,
                builder.append(new String(prefixData, prefixCharset)).append(Log.getStackTraceString(new Throwable())).toString());
        // The move from 4 to 2 is tried only if the move from 1 to 2 fails. In onStateChanged,
        // state 2 maps to view.onStopped.
        if (model.statusManager.tryTransition(1, 2, null) || model.statusManager.tryTransition(4, 2, null)) {
            ResultCallback2 callback = new ResultCallback2(model, 1);
            DetailRequest request = new DetailRequest(id, callback);
            HttpManager.getInstance().send(request);
        }
    }

    /**
     * removeObservers(owner) detaches every observer tied to that owner, and the given observer is
     * then removed by identity, so it is detached even if it was registered under another owner.
     * Nothing happens when the view model or its LiveData is null.
     */
    public void unobserve(LifecycleOwner owner, MatchStatusManager.MatchStatusObserver observer) {
        MatchViewModel model = viewModel;
        if (model != null) {
            MatchStatusManager manager = model.statusManager;
            LiveData statusData = manager.stateLiveData;
            if (statusData != null) {
                statusData.removeObservers(owner);
                manager.stateLiveData.removeObserver(observer);
            }
        }
    }

}
