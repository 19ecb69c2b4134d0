/*
 * Holds the state of one whisper conversation: the peer's TaskInfo, the signed-in user, the loaded
 * messages and a user map. loadMessages fetches history through the ChatCallback payload, keeps
 * only message types 1, 5 and 20, skips duplicates, and then posts loadFinishedLive. The inner
 * listener accepts live messages only when they are sent from the peer to the current user, and
 * hands them to the main thread. roomInfo must be set before any method that reads its taskId.
 * onCleared clears unread state again and passes the listener to the payload.
 */
package com.lorvavan.audio.room.whisper;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.chat.letter.ChatMessage;

import com.zalvirix.immsgmodel.RoomInviteGameMessage;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.letter.message.rong.LetterSysMsgContent;
import com.lorvavan.letter.message.rong.audio.RoomInviteMessage;
import com.lorvavan.letter.message.rong.audio.RoomKickOutMessage;
import com.lorvavan.letter.message.rong.audio.UserBlockMessage;
import com.lorvavan.videochat.msg.MatchTaskScheduleMsg;
import com.lorvavan.videochat.msg.VideoChatCallSuccessMsg;

import app.bridge.DispatchTask;

import exec.MainThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dispatch3.TaskInfo;
import app.dispatch3.Snapshot;
import app.dispatch3.MessageInfo;
import app.dispatch3.MessageCallback;

import app.session4.RoomBean;

import app.request6.MessageRequest2;

import app.link2.MessageSession;

import app.analytics3.ChatMessageListener;
import app.analytics3.ChatLoader;
import app.analytics3.ChatCallback;

public class RoomWhisperChatViewModel extends ViewModel {

    /**
     * The signed-in user; its userId is matched against the receiver of each live message.
     */
    public RoomBean currentUser;
    public TaskInfo roomInfo;
    /**
     * Shared by reference with the chat adapter, which reads it for every row.
     */
    public final List<ChatMessage> messages = new ArrayList<>();
    public final Map<String, TaskInfo> userInfoMap = new HashMap<>();

    public MutableLiveData<Boolean> loadFinishedLive = new MutableLiveData<>();
    public MutableLiveData<TaskInfo> roomInfoLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> errorLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> sendResultLive = new MutableLiveData<>();

    /**
     * Counts every history item received so far and is passed to each load request. It includes
     * items later filtered out.
     */
    public int messageCount = 0;
    public ChatMessageListener messageListener = new WhisperMessageListener();

    @Override
    public void onCleared() {
        super.onCleared();
        // Clearing reads roomInfo.taskId, so it relies on roomInfo having been set during the
        // screen's setup.
        clearUnread();
        ((ChatCallback) ChatLoader.getInstance().payload).onItemClick(messageListener);
    }

    /**
     * Builds a new TaskInfo with fields taken from roomInfo, except remark and createdTime, which
     * take the given text and time. Field references are copied, not the objects they point to.
     */
    public final TaskInfo createRoomCopy(String info, long time) {
        TaskInfo whisperInfo = new TaskInfo();
        // 复制房间基本信息
        whisperInfo.taskId = roomInfo.taskId;
        whisperInfo.fileUrl = roomInfo.fileUrl;
        whisperInfo.statusCode = roomInfo.statusCode;
        whisperInfo.filePath = roomInfo.filePath;
        whisperInfo.serverPort = roomInfo.serverPort;
        whisperInfo.localPort = roomInfo.localPort;
        whisperInfo.remark = info;
        whisperInfo.createdTime = time;
        whisperInfo.port = roomInfo.port;
        whisperInfo.checksum = roomInfo.checksum;
        whisperInfo.json = roomInfo.json;
        return whisperInfo;
    }

    /**
     * Asks the payload for history of roomInfo.taskId along with the current messageCount. The
     * callback merges the returned users, appends new messages, notifies the payload of the
     * updated map and posts loadFinishedLive.
     */
    public void loadMessages() {
        ((ChatCallback) ChatLoader.getInstance().payload).onUploadProgress(1, roomInfo.taskId, 30, messageCount, 1, new MessageCallback() {
            @Override
            public void onSendResult(int code, String message, int value, int extra, Snapshot snapshot) {
                // A null snapshot ends the callback without posting loadFinishedLive, so observers
                // are not told about that load.
                if (snapshot != null) {
                    if (snapshot.entries != null && snapshot.entries.size() != 0) {
                        // Users are merged before messages are built, because buildRequestWithMap
                        // reads this map.
                        userInfoMap.putAll(snapshot.entries);
                    }
                    if (snapshot.items != null && snapshot.items.size() != 0) {
                        // The counter grows by the full batch size before filtering; a batch of 30
                        // items with 4 unsupported ones still adds 30.
                        messageCount += snapshot.items.size();
                        for(MessageInfo messageInfo : snapshot.items) {
                            ChatMessage chatMessage = ((ChatCallback) ChatLoader.getInstance().payload).buildRequestWithMap(messageInfo, roomInfo, userInfoMap, currentUser);
                            // Only types 1, 20 and 5 are kept, the same three the chat adapter
                            // maps to view types. contains relies on ChatMessage equality to drop
                            // messages already in the list.
                            boolean isValid = chatMessage.type == 1
                                    || chatMessage.type == 20
                                    || chatMessage.type == 5;
                            if (isValid && !messages.contains(chatMessage)) {
                                messages.add(chatMessage);
                            }
                        }
                    }
                    ((ChatCallback) ChatLoader.getInstance().payload).onMapUpdated(userInfoMap, roomInfo);
                    //通知界面更新
                    loadFinishedLive.postValue(true);
                }
            }
        });
    }

    /**
     * Sends the payload a one-element list holding roomInfo.taskId, together with roomInfo itself.
     */
    public void clearUnread() {
        ArrayList<String> list = new ArrayList<>();
        list.add(roomInfo.taskId);
        // 请求清理未读消息
        ((ChatCallback) ChatLoader.getInstance().payload).onImagesSelected(list, roomInfo);
    }

    /**
     * The live-message hook the activity registers with the payload. Only onMessageReceived acts;
     * every other callback ignores its event.
     */
    public class WhisperMessageListener implements ChatMessageListener {

        @Override
        public void onVideoChatCallSuccess(VideoChatCallSuccessMsg msg) {
        }

        @Override
        public void onMatchTaskSchedule(MatchTaskScheduleMsg msg) {
        }

        @Override
        public void onUserBlocked(UserBlockMessage message) {
        }

        @Override
        public void onRoomKickOut(RoomKickOutMessage message) {
        }

        @Override
        public void onFollowMessage(ChatFollowMsg message) {
        }

        @Override
        public void onSystemMessage(LetterSysMsgContent content) {
        }

        @Override
        public void onUserJoined(TaskInfo info, MessageRequest2 message) {
        }

        @Override
        public void onUserUpdated(TaskInfo info, MessageRequest2 message) {
        }

        @Override
        public void onRoomInvite(RoomInviteMessage message) {
        }

        @Override
        public void onGameInvite(RoomInviteGameMessage message) {
        }

        @Override
        public void onMessageReceived(MessageSession message) {
            // A message missing either its sender or its receiver is marked status 2 and dropped.
            if (TextUtils.isEmpty(message.toId) || TextUtils.isEmpty(message.fromId)) {
                message.status = 2;
                return;
            }
            // A message is accepted only when it is addressed to the signed-in user and sent from
            // this conversation's taskId. Accepted messages get status 1 and all others status 2.
            if (TextUtils.equals(message.toId, currentUser.userId)
                    && TextUtils.equals(message.fromId, roomInfo.taskId)) {
                ChatMessage request = ((ChatCallback) ChatLoader.getInstance().payload).buildRequest(message);
                // The built message goes to the main thread through a DispatchTask, so the shared
                // message list is changed there.
                MainThread.post(new DispatchTask(RoomWhisperChatViewModel.this, request, 13));
                message.status = 1;
            } else {
                message.status = 2;
            }
        }
    }

}
