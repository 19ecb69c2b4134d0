package chat.conversation;

import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.letter.message.rong.LetterSysMsgContent;
import com.lorvavan.letter.message.rong.audio.RoomInviteMessage;
import com.lorvavan.letter.message.rong.audio.RoomKickOutMessage;
import com.lorvavan.letter.message.rong.audio.UserBlockMessage;
import com.lorvavan.videochat.msg.MatchTaskScheduleMsg;
import com.lorvavan.videochat.msg.VideoChatCallSuccessMsg;
import com.zalvirix.immsgmodel.RoomInviteGameMessage;

import app.analytics3.ChatMessageListener;
import app.analytics3.MessageSendCallback;
import app.link2.BaseMessage;
import app.dispatch3.TaskInfo;
import app.link2.MessageSession;
import app.media.EntryStore;
import app.media.SortableNode;
import app.request6.MessageRequest2;
import app.util5.EventCallback;
import chat.ChatController;
import message.UnreadCount;
import session.ConversationList;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The letters tab's conversations: the main list (each node a conversation of a kind and id, its unread count
 * the node's priority), the folded list of stranger conversations, the recent messages kept per kind, and the
 * unread totals, which go to the callback as an UnreadCount (event 1) and to the list's view.
 * Callers reach the same lists under several names (messages, recentList, entryStore, hotStore; sessionList,
 * weakStore; nodeList is the main list's entries).
 */
public class ConversationManager implements ChatMessageListener, MessageSendCallback {

    /* read by callers only to make sure the class is initialised */
    public static final int TYPE = 0;
    public static final int status = 0;
    public static final int state = 0;
    public static final int SCENE = 0;
    public static final int DEFAULT_TYPE = 0;
    public static final int MODE = 0;
    public static final int NO_FLAG = 0;

    /** Kind of the system-notice entry; its unread count is the system total. */
    public static final int KIND_SYSTEM = 9;

    public final EntryStore messages = new EntryStore();
    public final EntryStore recentList = messages;
    public final EntryStore entryStore = messages;
    public final EntryStore hotStore = messages;
    public final List<SortableNode> nodeList = messages.entries;
    public final NodeStore nodeStore = new NodeStore();

    public final EntryStore sessionList = new EntryStore();
    public final EntryStore weakStore = sessionList;

    public final RecentCache messageCache = new RecentCache();
    public final RecentCache sessionCache = new RecentCache();
    public final ConversationList conversations = new ConversationList();
    public final ChatController chatController = new ChatController();

    /** An EventCallback (gets 1 and an UnreadCount) or a DataCallback (told when a load is done). */
    public Object callback;
    public Object updater;
    public MessageView view;
    public Listener listener;

    public int unreadChatCount;
    public int unreadSystemCount;
    public int totalCount;
    public boolean emptyLoaded;
    public boolean refreshing;
    public boolean loaded;
    public String ownerId = "";

    public static class Holder {
        public static final ConversationManager INSTANCE = new ConversationManager();
        public static final ConversationManager instance = INSTANCE;
    }

    public static class InstanceHolder {
        public static final ConversationManager INSTANCE = Holder.INSTANCE;
        public static final ConversationManager instance = Holder.INSTANCE;
    }

    public interface DataCallback {
        void onDone();
    }

    /** The list's screen. */
    public interface MessageView {
        void postUpdate();
    }

    public interface Listener {
    }

    /** Removes a node from the main list's index once the node has left the list. */
    public class NodeStore {
        public void remove(SortableNode node) {
            if (node != null) {
                messages.remove(node.info.fileType, node.info.taskId);
            }
        }
    }

    /** Recent conversations of the last day, by kind, newest first. */
    public static class RecentCache {
        public final Map<Integer, List<SortableNode>> byKind = new HashMap<>();

        public synchronized void add(SortableNode node) {
            List<SortableNode> list = byKind.get(node.info.fileType);
            if (list == null) {
                list = new ArrayList<>();
                byKind.put(node.info.fileType, list);
            }
            list.add(node);
        }

        public synchronized int count(int kind) {
            List<SortableNode> list = byKind.get(kind);
            return list == null ? 0 : list.size();
        }

        public synchronized SortableNode get(int kind, int index) {
            return byKind.get(kind).get(index);
        }

        public SortableNode getAt(int kind, int index) {
            return get(kind, index);
        }

        public synchronized void clear() {
            byKind.clear();
        }
    }

    public int getMessageCount() {
        return messages.size();
    }

    /* unread counts */

    /** Changes the unread total of a conversation's kind by count: op 1 takes it off, any other op adds it. */
    public void updateUnread(int op, int kind, String id, int count) {
        int delta = op == 1 ? -count : count;
        if (kind == KIND_SYSTEM) {
            unreadSystemCount = Math.max(0, unreadSystemCount + delta);
        } else {
            unreadChatCount = Math.max(0, unreadChatCount + delta);
        }
        notifyCounts(unreadChatCount, unreadSystemCount);
    }

    public void decreaseUnread(int op, int kind, String id, int count) {
        updateUnread(op, kind, id, count);
    }

    public void markRead(int op, int kind, String id, int count) {
        updateUnread(op, kind, id, count);
    }

    /** Marks a conversation read: its unread count leaves the totals and becomes 0. */
    public void markRead(int kind, String id) {
        SortableNode node = messages.find(kind, id);
        if (node == null) {
            node = sessionList.find(kind, id);
        }
        if (node != null && node.getPriority() != 0) {
            updateUnread(1, kind, id, node.getPriority());
            node.setPriority(0);
            notifyChanged();
        }
    }

    public void syncUnread(int kind, List<String> ids) {
        if (ids == null) {
            return;
        }
        for (String id : new ArrayList<>(ids)) {
            markRead(kind, id);
        }
    }

    public void fetchMessages(int kind, List<String> ids) {
        syncUnread(kind, ids);
    }

    public void notifyCounts(int chatCount, int systemCount) {
        unreadChatCount = chatCount;
        unreadSystemCount = systemCount;
        Object target = callback;
        if (target instanceof EventCallback) {
            ((EventCallback) target).onEvent(1, new UnreadCount(chatCount + systemCount, chatCount));
        }
    }

    public void updateUnreadCount(int chatCount, int systemCount) {
        notifyCounts(chatCount, systemCount);
    }

    public void setUnreadCounts(int chatCount, int systemCount) {
        notifyCounts(chatCount, systemCount);
    }

    public void resetCounters() {
        messageCache.clear();
        notifyCounts(0, 0);
    }

    /* the lists */

    public void notifyChanged() {
        MessageView target = view;
        if (target != null) {
            target.postUpdate();
        }
    }

    public void notifyUpdate() {
        notifyChanged();
    }

    public void refreshView() {
        notifyChanged();
    }

    public void refresh() {
        notifyChanged();
    }

    public void update() {
        notifyChanged();
    }

    public void updateAll() {
        notifyChanged();
    }

    /** Puts the conversation with this id back in its place after its info changed. */
    public void updateConversation(String id) {
        for (SortableNode node : new ArrayList<>(messages.entries)) {
            if (TextUtils.equals(node.info.taskId, id)) {
                messages.put(node);
            }
        }
        notifyChanged();
    }

    public void updateWeak(SortableNode node, boolean notify) {
        sessionList.put(node);
        if (notify) {
            notifyChanged();
        }
    }

    public void removeConversation(String id) {
        for (SortableNode node : new ArrayList<>(messages.entries)) {
            if (TextUtils.equals(node.info.taskId, id)) {
                messages.remove(node.info.fileType, id);
                if (node.getPriority() != 0) {
                    updateUnread(1, node.info.fileType, id, node.getPriority());
                }
            }
        }
        notifyChanged();
    }

    public void removeSessions(int kind, List<String> ids) {
        for (String id : ids) {
            messages.remove(kind, id);
            sessionList.remove(kind, id);
        }
        notifyChanged();
    }

    public void cacheRecentMessage(SortableNode node) {
        messageCache.add(node);
    }

    public void cacheRecentSession(SortableNode node) {
        sessionCache.add(node);
    }

    public void clearLists() {
        messageCache.clear();
        sessionCache.clear();
    }

    /**
     * Asks for the page of conversations after the ones held. The conversations come from the letters
     * database and the IM events; when no more come, the list is complete.
     */
    public void sendRoomRequest(int offset, int kind) {
        totalCount = messages.size();
        emptyLoaded = offset >= totalCount;
        finishLoad();
    }

    public void load(String ownerId, int kind) {
        this.ownerId = ownerId == null ? "" : ownerId;
        totalCount = messages.size();
        finishLoad();
    }

    private void finishLoad() {
        refreshing = false;
        Object target = callback;
        if (target instanceof DataCallback) {
            ((DataCallback) target).onDone();
        }
        notifyChanged();
    }

    /** Holds a conversation's new info: a node it already has keeps its unread count. */
    public void putConversation(TaskInfo info) {
        if (info == null || TextUtils.isEmpty(info.taskId)) {
            return;
        }
        SortableNode old = messages.find(info.fileType, info.taskId);
        SortableNode node = old == null ? new SortableNode(info) : new SortableNode(info, old.getPriority());
        messages.put(node);
        totalCount = messages.size();
        notifyChanged();
    }

    /** A click on the list (action: which entry). What the original reported it to is not known. */
    public void reportEvent(String id, int action) {
    }

    /* letter events */

    @Override
    public void onUserJoined(TaskInfo taskInfo, MessageRequest2 request) {
        putConversation(taskInfo);
    }

    @Override
    public void onUserUpdated(TaskInfo taskInfo, MessageRequest2 request) {
        putConversation(taskInfo);
    }

    @Override
    public void onMessageReceived(MessageSession messageSession) {
    }

    @Override
    public void onGameInvite(RoomInviteGameMessage message) {
    }

    @Override
    public void onFollowMessage(ChatFollowMsg message) {
    }

    /** A letter was sent, or failed: its conversation takes the new last message (MainActivity adds this listener). */
    @Override
    public void onSendResult(MessageSession messageSession, int code) {
        updateConversation(messageSession.url);
    }

    /** The upload progress of a letter being sent: the list shows none. */
    @Override
    public void onPlayResult(BaseMessage message, int code, int progress) {
    }

    @Override
    public void onMatchTaskSchedule(MatchTaskScheduleMsg message) {
    }

    @Override
    public void onRoomInvite(RoomInviteMessage message) {
    }

    @Override
    public void onRoomKickOut(RoomKickOutMessage message) {
    }

    @Override
    public void onSystemMessage(LetterSysMsgContent content) {
    }

    @Override
    public void onUserBlocked(UserBlockMessage message) {
    }

    @Override
    public void onVideoChatCallSuccess(VideoChatCallSuccessMsg message) {
    }
}
