/*
 * Queues room-join messages and shows them one at a time on the handler's thread. For each message
 * it picks one of three displays: a banner held until the next layout pass, a gift animation
 * played through the room's Gift_Animation module, or a plain banner. dispatchNext does nothing
 * while the busy flag is set or the queue is empty. Otherwise it posts a task that polls one
 * message, presents it and sets busy. reset clears busy and calls dispatchNext, which moves on to
 * the next message; the listener must be set, and be a RoomElraVex.EffectHost, before anything is
 * shown.
 */
package app.chat.ui;

import android.os.Handler;
import android.text.TextUtils;

import app.elravex.BannerCallback;
import app.elravex.BannerLayoutListener;
import app.elravex.RoomElraVex;
import app.liveroom.msg.AbstractRoomMsgHandler;

import com.zalvirix.immsgmodel.JoinChatRoomMsgContent;
import com.lorvavan.audio.room.module.ModuleType;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 进房消息排队模块，消息依次交给 Listener 所在的横幅呈现，
 * 带特效地址的消息交给 Gift_Animation 模块播放。
 */
public class GiftEffectQueue {

    // Messages are presented on this handler's thread.
    public final Handler handler;

    /**
     * Pending messages, taken one at a time by the task dispatchNext posts; each item must be a
     * JoinChatRoomMsgContent, because that task casts it.
     */
    public final ConcurrentLinkedQueue<Object> queue = new ConcurrentLinkedQueue<>();

    /**
     * While this is null the posted task returns without polling, so queued messages stay queued;
     * it must be a RoomElraVex.EffectHost, because the task casts it.
     */
    public Listener listener;

    public final HashMap<String, Long> lastSeenTimes = new HashMap<>();
    /**
     * Within this class it is set true after a message is handed off, and cleared only by reset or
     * by a poll that finds nothing, so no further message is shown until reset runs.
     */
    public final AtomicBoolean busy = new AtomicBoolean(false); // Used to know if the message is being shown.
    public int joinCount; // Join messages queued so far.

    static {
        // XOR-decoded string
        byte[] encoded = {};
        byte[] key = {28, -52};
        int index = 0;
        int keyIndex = 0;
        while (index < encoded.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
    }

    public GiftEffectQueue(Handler handler) {
        this.handler = handler;
    }

    /**
     * Receiver that presents the queued messages.
     */
    public interface Listener {

    }

    /**
     * Gets the next message and request to the UI type object to show it.
     */
    public final void dispatchNext() {
        if (busy.get()) { // If already showing a message.
            return;
        }
        if (queue.isEmpty()) { // If there is no message.
            return;
        }
        // Then do it asynchronous on the handler's thread.
        handler.post(new Runnable() {
            @Override

            public void run() {
                if (listener == null) { // If there is no listener.
                    return;
                }
                // This is null when the queue emptied between the check in dispatchNext and this
                // run; the else branch then clears busy.
                Object msg = queue.poll();
                if (msg != null) {
                    RoomElraVex.EffectHost host = (RoomElraVex.EffectHost) listener;
                    JoinChatRoomMsgContent content = (JoinChatRoomMsgContent) msg;
                    byte[] encoded = {-115};
                    byte[] key = {-68, -47};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 1) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        encoded[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // The three displays are tried in order. An effect type equal to the fixed
                    // value built just above waits for layout; otherwise a non-empty effect URL
                    // plays through Gift_Animation; otherwise the banner is shown directly.
                    if (new String(encoded, charset).equals(content.getEffectType())) {
                        RoomElraVex banner = host.banner;
                        // Display is deferred to BannerLayoutListener, which gets the banner and
                        // message, until the banner root view's next global layout pass.
                        banner.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new BannerLayoutListener(banner, content));
                    } else if (!TextUtils.isEmpty(content.getEffectUrl())) {
                        RoomElraVex banner = host.banner;
                        // The module registered under Gift_Animation must be an
                        // AbstractRoomMsgHandler, or this cast throws ClassCastException.
                        AbstractRoomMsgHandler giftAnimation = (AbstractRoomMsgHandler) banner.presenter.getModule(ModuleType.Gift_Animation);
                        // This passes a count of 1 and a null argument; BannerCallback receives
                        // the banner and message for what follows playback.
                        giftAnimation.playGift(content.getEffectUrl(), content.getHeadImgUrl(), content.getEffectType(), 1, null,
                                new BannerCallback(banner, content));
                    } else {
                        RoomElraVex.showBanner(host.banner, content);
                    }
                    // Set after every branch, so later dispatchNext calls return early until reset
                    // clears the flag.
                    busy.set(true);
                    byte[] encoded1 = {};
                    byte[] key1 = {-37, -24};
                    int index1 = 0;
                    int keyIndex1 = 0;
                    while (index1 < encoded1.length) {
                        if (keyIndex1 >= 2) {
                            keyIndex1 = 0;
                        }
                        encoded1[index1] ^= key1[keyIndex1];
                        index1++;
                        keyIndex1++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    new String(encoded1, charset1);
                    byte[] encoded2 = {};
                    byte[] key2 = {-35, 3};
                    int index2 = 0;
                    int keyIndex2 = 0;
                    while (index2 < encoded2.length) {
                        if (keyIndex2 >= 2) {
                            keyIndex2 = 0;
                        }
                        encoded2[index2] ^= key2[keyIndex2];
                        index2++;
                        keyIndex2++;
                    }
                    Charset charset2 = StandardCharsets.UTF_8;
                    new String(encoded2, charset2);
                    // Counts messages handed off for display; nothing in this class decrements it.
                    shownCount++;
                } else {
                    busy.set(false);
                }
            }
        });
    }

    public int shownCount = 0;
    public int playedCount = 0;

    /**
     * Clears busy and at once tries the next message, so calling this after a display ends lets
     * the next queued message through; with an empty queue nothing is posted and busy stays false.
     */
    public void reset() {
        byte[] encoded = {};
        byte[] key = {9, 4};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
        queue.size();
        busy.set(false);
        dispatchNext();
    }
}
