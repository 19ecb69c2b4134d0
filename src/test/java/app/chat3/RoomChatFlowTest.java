package app.chat3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.module.ModuleManager;
import app.modules.ModuleHostDelegate;
import app.modules.PrimaryModuleRegistry;

import com.galvatix.video.chat.msgcontent.AnnounceMsgContent;
import com.galvatix.video.chat.msgcontent.ChatMsgContent;
import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.audio.room.core.module.messageflow.RoomMessageFlowDataManagerProxy;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowChatViewHolder;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowGiftVideoHolder;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowType;
import com.lorvavan.audio.room.module.ModuleType;
import com.lorvavan.live.R;
import com.lorvavan.videochat.fragment.VideoChatFragment;
import com.zalvirix.immsgmodel.GiftMsgContent;
import com.zalvirix.immsgmodel.RoomClsMsgContent;
import com.zalvirix.immsgmodel.VideoGiftMsgContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import messageflow.MessageItem;
import messageflow.UserListMessageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import room.messageflow.view.MessageFlowFragment;

/** A chat line reaching the room's message store shows in the room's message flow; the store's listing rules. */
@RunWith(RobolectricTestRunner.class)
public class RoomChatFlowTest {

    private final ChatMessagePresenter store = new ChatMessagePresenter();
    private final RoomMessageFlowDataManagerProxy proxy = new RoomMessageFlowDataManagerProxy();

    /** The match page's message flow over the store, as the page builds it; the check reads its list, laid out after the arrival. */
    private void inRoomFlow(Runnable arrival, java.util.function.Consumer<RecyclerView> check) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.bh, null);
        VideoChatFragment room = new VideoChatFragment();
        // The match page's module manager, as its onAttach builds it, and its store behind the page's
        // message flow proxy, as its onViewCreated attaches it before the modules get the page's view.
        ModuleManager.Builder builder = new ModuleManager.Builder();
        builder.registry = new PrimaryModuleRegistry();
        builder.host = new ModuleHostDelegate(room);
        ModuleManager manager = builder.build();
        manager.moveToState(0);
        room.messageFlowManager.attach(store);
        manager.rootView = root;
        manager.moveToState(2);
        try {
            assertTrue(manager.getModule(ModuleType.Message_Flow) instanceof MessageFlowFragment);
            arrival.run();
            RecyclerView list = root.findViewById(R.id.bjm);
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            check.accept(list);
        } finally {
            manager.moveToState(-1);
        }
    }

    @Test
    public void aChatLineShowsInTheRoomMessageFlow() {
        inRoomFlow(() -> store.onChatMessageFlagged(new ChatMsgContent("Ann", "logo.png", "hi all", "u7"), false), list -> {
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(MessageFlowType.CHAT.ordinal(), list.getAdapter().getItemViewType(0));
            MessageFlowChatViewHolder row = (MessageFlowChatViewHolder) list.findViewHolderForAdapterPosition(0);
            assertEquals("hi all", row.contentText.getText().toString());
        });
    }

    @Test
    public void aChatLineThatMentionsMeShowsItsText() {
        app.session4.RoomBean me = app.session4.SessionManager.instance.getSession();
        String idBefore = me.sessionId;
        me.sessionId = "me-9";
        try {
            ChatMsgContent mention = new ChatMsgContent("Ann", "logo.png", "@Me hello", "u7");
            mention.setAtUserName("Me");
            mention.setAtUserId("me-9");
            inRoomFlow(() -> store.onChatMessageFlagged(mention, false), list -> {
                MessageFlowChatViewHolder row = (MessageFlowChatViewHolder) list.findViewHolderForAdapterPosition(0);
                assertEquals("@Me hello", row.contentText.getText().toString());
            });
        } finally {
            me.sessionId = idBefore;
        }
    }

    @Test
    public void aGiftShowsItsSenderAndGiftInTheRoomMessageFlow() {
        inRoomFlow(() -> store.onVideoGift(new VideoGiftMsgContent("Ann", "logo.png", "u7", "", "Rose", "", 1, 0, "", 1, "")), list -> {
            MessageFlowGiftVideoHolder row = (MessageFlowGiftVideoHolder) list.findViewHolderForAdapterPosition(0);
            assertEquals("Ann Rose", row.messageView.getText().toString());
        });
    }

    private static GiftMsgContent gift(String sender, List<SimpleUserInfo> receivers) {
        GiftMsgContent gift = new GiftMsgContent();
        gift.setsUserId(sender);
        gift.setrUserList(receivers);
        return gift;
    }

    @Test
    public void giftLinesNeedReceiversAnOpenLockAndSomeoneElsesSending() {
        String me = app.session4.SessionManager.instance.getSessionId();
        List<SimpleUserInfo> receivers = Collections.singletonList(SimpleUserInfo.newBuilder().withUid("u2").build());

        store.onGiftMessage(gift("u1", new ArrayList<>()));
        GiftMsgContent locked = gift("u1", receivers);
        locked.setLockType(0x20);
        store.onGiftMessage(locked);
        store.onGiftMessage(gift(me, receivers));
        assertTrue(store.getMessages().isEmpty());

        GiftMsgContent senderCopy = gift(me, receivers);
        senderCopy.setSenderGetMsg(1);
        store.onGiftMessage(senderCopy);
        store.onGiftMessage(gift("u1", receivers));

        assertEquals(2, store.getMessages().size());
        UserListMessageItem line = (UserListMessageItem) store.getMessages().get(1);
        assertEquals(receivers, line.users);
    }

    @Test
    public void clearingTheScreenLeavesOnlyItsNoticeAndADetachedProxyPassesNothing() {
        assertNull(proxy.getMessages());
        proxy.addMessage(new AnnounceMsgContent("dropped", "1"));
        List<Integer> sizes = new ArrayList<>();
        proxy.attach(store);
        proxy.addListener(messages -> sizes.add(messages.size()));

        store.onChatMessageFlagged(new ChatMsgContent("Bo", "", "first", "u3"), false);
        // The room's clear-screen IM message, parsed from its body as it arrives.
        store.onRoomCls(new RoomClsMsgContent("{\"\":\"screen cleared\"}"));

        assertEquals(java.util.Arrays.asList(1, 0, 1), sizes);
        MessageItem notice = proxy.getMessages().get(0);
        assertEquals("screen cleared", ((AnnounceMsgContent) notice.message).getContent());

        proxy.onDestroy();
        store.onChatMessageFlagged(new ChatMsgContent("Bo", "", "late", "u3"), false);
        assertEquals(3, sizes.size());
    }
}
