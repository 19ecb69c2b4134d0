/*
 * Keeps a row of user icons on a room page and, once per presenter, sends a request when the view
 * is built. onViewCreated binds the icon view and connects an ItemSlotManager to it through an
 * IconCallbackAdapter that points back here. When the room id is non-empty and the pk manager's
 * isFree() is true, it also sends a CommonParamsRequest carrying the anchor id, room id and count.
 * onLeaveChatroom later removes the leaving user from the slot list and from joinedRoomCache. It
 * refreshes a slot only when that user sat in one of the first three places.
 */
package app.chatroom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.feed2.LiveBulletin;
import app.util5.EventCallback;
import app.network3.NetConfig;
import app.tabs2.ItemSlotManager;
import app.view.VideoHeadIconRow;
import playerinfo.TrackInfo;

import com.galvatix.video.chat.msgcontent.LeaveChatroomMsgContent;
import com.zalvirix.immsgmodel.VideoJoinChatRoomMsgContent;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.live.R;

import api.task.ApiConfig;
import api.task.CommonParamsRequest;
import api.task.ResponseParser;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChatRoomMsgPresenter extends ChatMsgListenerAdapter {

    /**
     * Stays null until onViewCreated finds it in the root view.
     */
    public VideoHeadIconRow iconView = null;

    /**
     * Bound to the main looper, so any message it receives is handled on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 101) {
                Objects.requireNonNull(ChatRoomMsgPresenter.this);
            }
        }
    };

    /**
     * Guards the request in onViewCreated. compareAndSet lets only one qualifying call send it,
     * even if the view is created again.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Keyed by uid. ConcurrentHashMap rejects null keys, which is one reason removal first checks
     * that the uid is non-empty.
     */
    public ConcurrentHashMap<String, VideoJoinChatRoomMsgContent> joinedRoomCache;
    public ItemSlotManager marqueeAdapter;
    /**
     * Returned by getCount; nothing in this class changes it.
     */
    public int count = 0;

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public void onViewCreated(@NonNull View dialogView) {
        rootView = dialogView;
        // Each call replaces any earlier cache with a fresh empty map.
        joinedRoomCache = new ConcurrentHashMap<>();
        if (rootView != null && presenter != null) {
            iconView = rootView.findViewById(R.id.dht);
            iconView.setVisibility(View.VISIBLE);

            if (presenter != null && iconView != null && presenter.getActivity() != null) {
                marqueeAdapter = new ItemSlotManager();
                (marqueeAdapter.tabBar = iconView)
                        .setIconCallback(marqueeAdapter.marker = new IconCallbackAdapter(ChatRoomMsgPresenter.this));
            }
        }

        if (presenter != null) {
            LiveBulletin pkManager = presenter.getPkManager();
            if (pkManager != null) {
                String roomId = presenter.getRoomId();
                String anchorUid = pkManager.anchorId;
                int viewCount = pkManager.count;
                // compareAndSet is checked last, so the flag flips only when the room id and the
                // isFree check both pass. If an earlier call failed those checks, a later call can
                // still send the request.
                if (!TextUtils.isEmpty(roomId) && pkManager.isFree() && started.compareAndSet(false, true)) {
                    // The callback holds this presenter only weakly, so a pending request does not
                    // keep the page alive.
                    WeakReference<ChatRoomMsgPresenter> wf = new WeakReference<>(this);
                    ApiConfig apiConfig = ApiConfig.InstanceHolder.INSTANCE;
                    EventCallback callback = new EventCallback() {
                        @Override
                        public void onEvent(int code, Object msg) {
                            ChatRoomMsgPresenter outer = wf.get();
                        }
                    };
                    // XOR-decode the obfuscated parts of the tag and the request path
                    byte[] tagBytes = {-124};
                    byte[] tagKey = {-37, -122};
                    // Each byte is XORed with the key byte at k, and k wraps to 0 at the key
                    // length, so the key repeats across the array.
                    for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                        if (k >= tagKey.length) {
                            k = 0;
                        }
                        tagBytes[i] ^= tagKey[k];
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // The tag joins the class's simple name, the decoded bytes and this instance's
                    // hashCode, which ties the request to this presenter instance.
                    String tag = ChatRoomMsgPresenter.class.getSimpleName() + new String(tagBytes, charset) + hashCode();
                    byte[] pathBytes = {9, -13, 73, -2, 82, -30, 79, -14, 83, -28, 79, -1, 72, -65, 65, -11, 82, -58, 79, -12,
                            67, -1, 117, -1, 84, -28, 115, -29, 67, -30, 85};
                    byte[] pathKey = {38, -112};
                    for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
                        if (k >= pathKey.length) {
                            k = 0;
                        }
                        pathBytes[i] ^= pathKey[k];
                    }
                    // The decoded path is appended to the base URL from NetConfig.
                    String url = NetConfig.getBaseUrl() + new String(pathBytes, charset);
                    ResponseParser parser = new ResponseParser(apiConfig, callback);
                    HttpMsg msg = new CommonParamsRequest(url, anchorUid, roomId, viewCount, parser);
                    // The tag is set on the message before it is handed to HttpManager.
                    msg.tag = tag;
                    HttpManager.getInstance().send(msg);
                }
            }
        }
    }

    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent msgContent) {
        String uid = msgContent.getUid();
        if (marqueeAdapter != null) {
            // A probe that carries only the uid. indexOf and remove find the stored entry through
            // TrackInfo's equals.
            TrackInfo item = new TrackInfo(uid, null, null, null, -1, 0);
            // The index is read before removal, because removing an item shifts the later ones
            // down. For example, a uid at position 1 of 5 gives index 1, remove returns true, and
            // since 1 < 3, updateSlots(1) runs.
            int index = marqueeAdapter.items.indexOf(item);
            boolean removed = marqueeAdapter.items.remove(item);
            // only the first three slots are shown
            if (index != -1 && removed && index < 3) {
                marqueeAdapter.updateSlots(index);
            }
        }

        // Skips null or empty uids, and also the case where a leave event arrives before
        // onViewCreated has created the map.
        if (joinedRoomCache != null && !TextUtils.isEmpty(uid)) {
            joinedRoomCache.remove(uid);
        }
    }
}
