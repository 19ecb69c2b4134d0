/*
 * Turns an SDK event that carries room JSON into a stat result and applies it to the chat room
 * presenter that sits behind the listener. onEvent parses the payload into a
 * NetVideoStatUtils.StatResult and hands a runnable to MainThread2.runOrPost, which casts the
 * listener to CallContext and works on that context's owner presenter. When the presenter is still
 * live, the runnable swaps in the new room info. If the room id changed, it prunes the skipped
 * rooms from the list caches. It then re-enters the stream room through LiveRoomManager and picks
 * a display state from the room flags and the stat code. A null result posts a DelayedStopTask
 * instead.
 */
package com.lorvavan.audio.room.video.msg;

import app.widget.SwipeScrollLayout;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.chat.ChatRoomPresenter;
import app.chat.KeywordSuggester;
import app.chat.FeedLoader;
import app.chat.LiveRoomActivity;
import app.chat.AppConfigStore;
import app.chat.ui2.CallContext;
import app.chat.ui2.DelayedStopTask;
import app.card.model.ListItem;
import app.card.model.ListStore;
import app.debug.DebugLog;
import app.exec.MainThread2;
import app.feed2.LiveBulletin;
import app.common.utils.LiveRoomManager;
import app.common.utils.RoomEventHub;
import app.util4.AppUtils;
import app.util5.EventCallback;

import com.cylatix.live.MatchRoomType;
import com.lorbenix.lmglkit.LMGLKitSurfaceView;
import com.lorbenix.lmlivecorecomponent.room.LMStreamType;
import com.lorvavan.livesdk.ChatFraSdk;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event callback whose only state is the listener; every effect of an event lands on that
 * listener's presenter, so the listener is expected to be a CallContext.
 */
public class VideoStatCallback implements EventCallback {

    /**
     * Target of every result; it is cast to CallContext inside the runnable, so any other
     * implementation fails with ClassCastException there.
     */
    public final NetVideoStatUtils.Listener listener;

    public VideoStatCallback(NetVideoStatUtils.Listener listener) {
        this.listener = listener;
    }

    /**
     * Builds the stat result synchronously, then does all presenter work inside the runnable, so
     * parsing errors never reach the UI code directly.
     */
    @Override
    public void onEvent(int code, Object data) {
        NetVideoStatUtils.StatResult statResult;
        // Only event code 1 with a JSONObject payload is parsed; any other code or type goes
        // straight to a null result and takes the stop path.
        if (code == 1 && data != null && data instanceof JSONObject) {
            JSONObject sdkJson = (JSONObject) data;
            try {
                byte[] encoded = {};
                byte[] key = {108, -102};
                StringDecoder decoder = DecoderHolder.decoder;
                // The cast and the getJSONObject calls throw if a key is missing or holds another
                // type, and both failures are caught below; the int field uses optInt, so a
                // missing code simply reads as 0.
                JSONObject resultJson = (JSONObject) sdkJson.get(decoder.decode(encoded, key));
                JSONObject cardJson = resultJson.getJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                JSONObject extraJson = resultJson.getJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                int statCode = resultJson.optInt(decoder.decode(new byte[]{},
                        new byte[]{}), 0);
                // The extra object is applied after the bulletin is created from the card object,
                // so extra values can overwrite fields set from the card.
                LiveBulletin bulletin = LiveBulletin.create(cardJson);
                bulletin.applyExtra(extraJson);
                statResult = new NetVideoStatUtils.StatResult(statCode, bulletin);
            } catch (JSONException e) {
                e.printStackTrace();
                statResult = null;
            } catch (ClassCastException e) {
                e.printStackTrace();
                statResult = null;
            }
        } else {
            statResult = null;
        }

        // With no listener, the parsed result is dropped and nothing is scheduled.
        if (listener != null) {
            // Copied into a final local so the anonymous runnable can capture it.
            final NetVideoStatUtils.StatResult pendingResult = statResult;
            MainThread2.runOrPost(new Runnable() {
                @Override
                public void run() {
                    NetVideoStatUtils.StatResult stat = pendingResult;
                    if (stat != null) {
                        // Both branches below need the CallContext view of the listener: its owner
                        // presenter, its key and its flag.
                        CallContext callContext = (CallContext) VideoStatCallback.this.listener;
                        Objects.requireNonNull(callContext);
                        byte[] tagBytes = {};
                        StringDecoder decoder = DecoderHolder.decoder;
                        // Logs the presenter's released flag, the stat code and the joined flag
                        // before any state is changed.
                        AppUtils.logWithTag(decoder.decode(tagBytes, new byte[]{}),
                                new StringBuilder()
                                .append(decoder.decode(new byte[]{}, new byte[]{})).append(callContext.owner.released)
                                .append(decoder.decode(new byte[]{}, new byte[]{}))
                                .append(stat != null ? (Object) Integer.valueOf(stat.code) : "")
                                .append(decoder.decode(new byte[]{}, new byte[]{})).append(callContext.owner.joined).toString());
                        ChatRoomPresenter presenter = callContext.owner;
                        // All room handling is skipped once the presenter is released, inactive or
                        // closed, so a late result cannot revive a room that has already been torn
                        // down.
                        if (!presenter.released && presenter.isActive() && !callContext.owner.isRoomClosed()) {
                            if (stat != null && stat.bulletin != null) {
                                LiveBulletin bulletin0 = callContext.owner.roomInfo;
                                // True when the current room is free and the new one is not.
                                // Together with needSwitchRoom, it later forces switchState(0, 2)
                                // instead of starting playback.
                                boolean redirectFromFree = bulletin0 != null && bulletin0.isFree() && !stat.bulletin.isFree();
                                LiveBulletin bulletin1 = callContext.owner.roomInfo;
                                // Adds three further conditions to the free-to-paid case: the
                                // source must differ, the new room's flag must not be 2, and the
                                // presenter must already be joined. Example: an old free room from
                                // source A and a paid room from source B while joined give true.
                                boolean needSwitchRoom = bulletin1 != null && bulletin1.isFree()
                                        && !callContext.owner.roomInfo.source.equals(stat.bulletin.source)
                                        && !stat.bulletin.isFree() && stat.bulletin.flag != 2 && callContext.owner.joined;
                                LiveBulletin prevRoom = callContext.owner.roomInfo;
                                String prevTitle;
                                boolean hasPrevRoom;
                                int pageSize;
                                String prevSubtitle;
                                String keywords;
                                int quality;
                                // The old room's texts and counters are saved here because setRoom
                                // below replaces roomInfo. They are written back onto the new room
                                // once it is in place.
                                if (prevRoom != null) {
                                    prevTitle = prevRoom.titleText;
                                    prevSubtitle = prevRoom.subtitleText;
                                    keywords = prevRoom.extraTag;
                                    quality = prevRoom.quality;
                                    pageSize = prevRoom.pageSize;
                                    hasPrevRoom = true;
                                } else {
                                    pageSize = 0;
                                    quality = 0;
                                    hasPrevRoom = false;
                                    prevTitle = "";
                                    prevSubtitle = "";
                                    keywords = "";
                                }
                                // The context key is split, and its first part is read as the room
                                // id the context was created for. Fewer than two parts means no
                                // switch is detected.
                                String[] parts = callContext.key.split(decoder.decode(new byte[]{}, new byte[]{}));
                                boolean pendActivate;
                                // A different non-empty room id in the result means the stream
                                // moved to another room. This path prunes lists and sets
                                // pendActivate, which skips the state selection at the end.
                                if (parts.length > 1 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(stat.bulletin.roomId)
                                        && !TextUtils.equals(parts[0], stat.bulletin.roomId)) {
                                    ChatRoomPresenter switchOwner = callContext.owner;
                                    LiveBulletin next = stat.bulletin;
                                    KeywordSuggester keywordSuggester = switchOwner.keywordSuggester;
                                    if (keywordSuggester != null) {
                                        String fromRoomId = parts[0];
                                        String toRoomId = next.roomId;
                                        if (keywordSuggester.callback != null && !TextUtils.isEmpty(fromRoomId) && !TextUtils.isEmpty(toRoomId)
                                                && !TextUtils.equals(fromRoomId, toRoomId)) {
                                            Activity listActivity = ((ChatRoomPresenter.SwitchListener) keywordSuggester.callback).getPresenter().activity;
                                            String listKey;
                                            if (listActivity instanceof LiveRoomActivity) {
                                                listKey = ((LiveRoomActivity) listActivity).listKey;
                                            } else {
                                                listKey = "";
                                            }
                                            // The from and to positions are looked up in the
                                            // LIVE_ROOM list cached under the activity's list key.
                                            // An empty key is used when the activity is not a
                                            // LiveRoomActivity.
                                            int version = AppConfigStore.version;
                                            AppConfigStore cache = AppConfigStore.Holder.INSTANCE;
                                            AppConfigStore.DataType type = AppConfigStore.DataType.LIVE_ROOM;
                                            int fromIndex = cache.indexOf(type, listKey, fromRoomId);
                                            int toIndex = cache.indexOf(type, listKey, toRoomId);
                                            if (fromIndex != toIndex) {
                                                // toIndex is decremented so the range covers the old
                                                // room and every room before the new one, but not
                                                // the new one. Example: from 3 and to 6 collect
                                                // indices 3, 4 and 5.
                                                toIndex--;
                                                // Collect the rooms skipped between the old and the new position
                                                ArrayList<String> skippedIds = new ArrayList<>();
                                                // Nothing is collected when either index is negative
                                                // or the new room lies before the old one. Indices
                                                // past the end of the list are skipped one by one.
                                                if (fromIndex >= 0 && toIndex >= 0 && toIndex >= fromIndex) {
                                                    ArrayList<ListItem> items = cache.getList(type, listKey);
                                                    if (items != null && !items.isEmpty()) {
                                                        for (; fromIndex <= toIndex; fromIndex++) {
                                                            if (fromIndex < items.size()) {
                                                                LiveBulletin skipped = AppConfigStore.Holder.INSTANCE.getBulletin(AppConfigStore.DataType.LIVE_ROOM, listKey, fromIndex);
                                                                if (skipped != null && !TextUtils.isEmpty(skipped.roomId)) {
                                                                    skippedIds.add(skipped.roomId);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // Each skipped id is removed from both the primary
                                                // and the secondary store for the same list key.
                                                // Either store may be absent.
                                                if (!skippedIds.isEmpty()) {
                                                    for (int i = 0; i < skippedIds.size(); i++) {
                                                        AppConfigStore listCache = AppConfigStore.Holder.INSTANCE;
                                                        String skippedId = skippedIds.get(i);
                                                        ListStore primaryStore = listCache.primaryStores.get(listKey);
                                                        if (primaryStore != null) {
                                                            ArrayList<ListItem> storeData = (ArrayList) primaryStore.getData();
                                                            // The loop walks backwards so that remove(j) does
                                                            // not shift entries still to be visited. It breaks
                                                            // after the first match, so only one wrapper item
                                                            // per id is dropped from the raw data. After that,
                                                            // the store's own remove by id runs as well.
                                                            for (int j = storeData.size() - 1; j >= 0; j--) {
                                                                ListItem item = storeData.get(j);
                                                                // Only items with index 1 and at least one child are
                                                                // checked, and their first child is the room
                                                                // compared by id.
                                                                if (item != null && (item.index == 1 && item.children.size() > 0)) {
                                                                    LiveBulletin itemRoom = item.children.get(0);
                                                                    if (itemRoom != null && TextUtils.equals(itemRoom.roomId, skippedId)) {
                                                                        storeData.remove(j);
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            primaryStore.remove(skippedId);
                                                        }
                                                        ListStore secondaryStore = listCache.secondaryStores.get(listKey);
                                                        if (secondaryStore != null) {
                                                            ArrayList<ListItem> storeData = (ArrayList) secondaryStore.getData();
                                                            for (int j = storeData.size() - 1; j >= 0; j--) {
                                                                ListItem item = storeData.get(j);
                                                                if (item != null && item.index == 1 && item.children.size() > 0) {
                                                                    LiveBulletin itemRoom = item.children.get(0);
                                                                    if (itemRoom != null && TextUtils.equals(itemRoom.roomId, skippedId)) {
                                                                        storeData.remove(j);
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            secondaryStore.remove(skippedId);
                                                        }
                                                    }
                                                    Activity pagerActivity = ((ChatRoomPresenter.SwitchListener) keywordSuggester.callback).getPresenter().activity;
                                                    // Listeners for the list are notified only when the
                                                    // hosting LiveRoomActivity has a pager adapter.
                                                    if ((pagerActivity instanceof LiveRoomActivity ? ((LiveRoomActivity) pagerActivity).pagerAdapter : null) != null) {
                                                        FeedLoader.notifyListeners(listKey);
                                                    }
                                                }
                                            }
                                        }
                                        // The next room is prefetched whenever a keyword suggester
                                        // exists, even when no pruning happened.
                                        Activity activity = switchOwner.activity;
                                        if (activity != null && activity instanceof LiveRoomActivity) {
                                            ((LiveRoomActivity) activity).prefetchNextRoom();
                                        }
                                    }
                                    pendActivate = true;
                                } else {
                                    pendActivate = false;
                                }
                                LiveBulletin oldBulletin = callContext.owner.roomInfo;
                                LiveBulletin newBulletin = stat.bulletin;
                                // Set when either bulletin is missing, the old room has no url, or
                                // the room ids differ. It is passed to applyRoomData further down.
                                boolean repeatInfo = oldBulletin == null || newBulletin == null || TextUtils.isEmpty(oldBulletin.url)
                                        || !TextUtils.equals(oldBulletin.roomId, newBulletin.roomId);
                                ChatRoomPresenter owner = callContext.owner;
                                // From here on roomInfo is the new bulletin. Any code below that
                                // reads the old room must use the values saved above.
                                owner.setRoom(stat.bulletin);
                                LiveBulletin currentRoom = owner.roomInfo;
                                // A rebind and UI refresh happen only when the presenter has
                                // flagged that it needs one.
                                if (owner.needsRefresh) {
                                    owner.bindRoom(currentRoom);
                                    callContext.owner.refreshUi();
                                }
                                ChatRoomPresenter host = callContext.owner;
                                // State is reset before the presenter is registered with the hub
                                // and the surface is reattached.
                                host.resetState();
                                LiveBulletin room = host.roomInfo;
                                if (room != null) {
                                    RoomEventHub.register(host);
                                    // The GL surface view is created once and then reused. Each
                                    // result reattaches the same view and sets its event listener
                                    // again.
                                    if (host.surfaceView == null) {
                                        Context context = host.getContext();
                                        host.surfaceView = new LMGLKitSurfaceView(context);
                                    }
                                    host.surfaceView.setEventListener(host);
                                    LiveRoomManager.getInstance().attachView(host.previewContainer, host.surfaceView);
                                    LiveRoomManager manager = LiveRoomManager.getInstance();
                                    String roomId = room.roomId;
                                    String anchorId = room.anchorId;
                                    LMStreamType streamType = LMStreamType.LINKV;
                                    // When the manager is usable, the order is fixed: leave the
                                    // current room, reset the session, set the room type, then
                                    // enter the new room as a LINKV stream. The return code of
                                    // enterRoom is logged.
                                    if (!manager.isInvalid()) {
                                        manager.leaveRoom();
                                        manager.resetSession();
                                        manager.roomType = MatchRoomType.LIVE_ROOM;
                                        int enterCode = manager.enterRoom(roomId, anchorId, streamType, null, false);
                                        String logTag = LiveRoomManager.LOG_TAG;
                                        StringBuilder builder = new StringBuilder();
                                        byte[] encoded = {};
                                        byte[] key = {74, -82};
                                        int i = 0;
                                        int k = 0;
                                        // The log prefix is built by XOR-ing each byte of the
                                        // array with the two-byte key in turn, and the result is
                                        // read as UTF-8.
                                        while (i < encoded.length) {
                                            if (k >= 2) {
                                                k = 0;
                                            }
                                            encoded[i] ^= key[k];
                                            i++;
                                            k++;
                                        }
                                        Charset charset = StandardCharsets.UTF_8;
                                        AppUtils.logWithTag(logTag, builder.append(new String(encoded, charset)).append(enterCode).toString());
                                    }
                                }
                                // Any overlay still showing is hidden before the new room's state
                                // is chosen.
                                if (callContext.owner.isOverlayShowing()) {
                                    callContext.owner.setOverlayVisible(false);
                                }
                                if (hasPrevRoom) {
                                    // Carry the previous room's texts over to the new room info
                                    callContext.owner.roomInfo.textHolder.setTitleSpan(prevTitle, 2);
                                    callContext.owner.roomInfo.textHolder.setSubtitleSpan(prevSubtitle, 2);
                                    callContext.owner.roomInfo.reload();
                                    LiveBulletin updated = callContext.owner.roomInfo;
                                    updated.extraTag = keywords;
                                    updated.quality = quality;
                                    updated.pageSize = pageSize;
                                }
                                // A detected room switch skips this block entirely. Otherwise the
                                // checks below run in order and the first match picks the state.
                                // Flag 2 gives (2, 1). Stat code 1 gives (3, 3) and code 2 gives
                                // (8, 3). An empty url gives (0, 2). Page index 1 gives (4, 4) and
                                // grade 1 gives (6, 15). The free-to-paid cases give (0, 2), and
                                // anything else starts loading.
                                if (!pendActivate) {
                                    ChatRoomPresenter target = callContext.owner;
                                    LiveBulletin targetRoom = target.roomInfo;
                                    if (targetRoom.flag == 2) {
                                        target.switchState(2, 1);
                                    } else {
                                        int statCode = stat.code;
                                        if (statCode == 1) {
                                            target.switchState(3, 3);
                                        } else if (statCode == 2) {
                                            target.switchState(8, 3);
                                        } else if (TextUtils.isEmpty(targetRoom.url)) {
                                            Objects.requireNonNull(callContext.owner);
                                            callContext.owner.switchState(0, 2);
                                        } else if (!needSwitchRoom && !redirectFromFree) {
                                            ChatRoomPresenter active = callContext.owner;
                                            LiveBulletin activeRoom = active.roomInfo;
                                            if (activeRoom.pageIndex == 1) {
                                                active.switchState(4, 4);
                                            } else if (activeRoom.grade == 1) {
                                                active.switchState(6, 15);
                                            } else {
                                                // loadingStarted is set before startLoad. Room data
                                                // is applied only when the presenter has not yet
                                                // joined, with repeatInfo deciding how much is
                                                // redone.
                                                active.loadingStarted = true;
                                                active.startLoad();
                                                if (!active.joined) {
                                                    active.applyRoomData(repeatInfo);
                                                }
                                                LiveBulletin specialRoom = active.roomInfo;
                                                LiveBulletin kindRoom = active.roomInfo;
                                                // A special room with rank 1, or any room of kind
                                                // 10, makes the swipe layout unable to clear.
                                                boolean showRenderFailedRetry = (specialRoom != null && specialRoom.isSpecial() && specialRoom.rank == 1)
                                                        || (kindRoom != null && kindRoom.kind == 10);
                                                if (showRenderFailedRetry) {
                                                    SwipeScrollLayout swipeLayout = active.swipeLayout;
                                                    if (swipeLayout != null) {
                                                        swipeLayout.setCanClear(false);
                                                    }
                                                }
                                                ChatRoomPresenter ready = callContext.owner;
                                                // loadingStarted was just set to true, so whether
                                                // the chat fragment's onLeave is called depends only
                                                // on loadReady.
                                                if (ready.loadReady && ready.loadingStarted) {
                                                    ChatFraSdk chatFragment = ready.chatFragment;
                                                    if (chatFragment != null) {
                                                        chatFragment.onLeave();
                                                    }
                                                }
                                            }
                                        } else {
                                            Objects.requireNonNull(callContext.owner);
                                            callContext.owner.switchState(0, 2);
                                        }
                                    }
                                }
                            } else if (callContext.flag || !callContext.owner.joined) {
                                ChatRoomPresenter failed = callContext.owner;
                                Objects.requireNonNull(failed);
                                DebugLog.logEvent(ChatRoomPresenter.TAG);
                                failed.loadFailed = true;
                                failed.showLoadError();
                            }
                        }
                    } else {
                        // A null result, whether from an unknown code, a wrong payload type or a
                        // parse failure, ends here. A DelayedStopTask for the context is posted.
                        NetVideoStatUtils.Listener statListener = VideoStatCallback.this.listener;
                        byte[] encoded = {};
                        byte[] key = {-8, 64};
                        int len = encoded.length;
                        int keyLen = key.length;
                        int i = 0;
                        int k = 0;
                        // The message text comes from cycling the two-byte key over the array with
                        // XOR, and the bytes are read as UTF-8.
                        while (i < len) {
                            if (k >= keyLen) {
                                k = 0;
                            }
                            encoded[i] ^= key[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        String text = new String(encoded, charset);
                        new Exception(text);
                        CallContext callContext2 = (CallContext) statListener;
                        // The listener is cast to CallContext here as well, so a listener of
                        // another type fails before the stop task is posted.
                        Objects.requireNonNull(callContext2);
                        MainThread2.post2(new DelayedStopTask(callContext2));
                    }
                }
            });
        }
    }
}
