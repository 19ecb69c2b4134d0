package app.chat.dispatch;

import codec.DecoderHolder;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Consumer;

import app.ad.AdItem;
import app.analytics3.ChatCallback;
import app.analytics3.ChatMessageListener;
import app.analytics3.LetterNotifier;
import app.analytics3.MessageBuilder;
import app.analytics3.MessageFactory;
import app.analytics3.ServiceBridgeCallback;
import app.bridge.CallbackAdapter;
import app.bridge.ChatUtils;
import app.bridge2.AppBridge;
import app.cache4.AbstractDbClient;
import app.cache4.MessageCache;
import app.cache4.ResolverClient;
import app.cache4.TaskDatabase;
import app.callback.BridgeCallbackWrapper;
import app.chat.letter.ChatMessage;
import app.chat.letter.LetterMessageHandler;
import codec.StringDecoder;
import app.common.utils.AppUtils;
import config.AppConfig;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.crypto.ErrorReporter;
import app.util.crypto.StringDecoderHolder;
import app.dispatch3.ChatDataIntentHandler;
import app.dispatch3.CreditResultReceiver;
import app.dispatch3.DetailsResultReceiver;
import app.dispatch3.Endpoints;
import app.dispatch3.LogUtils;
import app.dispatch3.MessageCallback;
import app.dispatch3.MessageInfo;
import app.dispatch3.MessageItem;
import app.dispatch3.MessageMeta;
import app.dispatch3.MessageSendReceiver;
import app.dispatch3.ServiceBridge;
import app.dispatch3.TaskInfo;
import app.errors.AppEnvHolder;
import app.event.EventBus;
import app.exec.MainThread2;
import app.link2.BaseSubscriber;
import app.link2.BaseMessage;
import app.link2.MessageSession;
import app.listener.StateListener;
import app.log.FileLogger;
import app.media.EntryStore;
import app.media.SortableNode;
import app.report3.AsyncConsumer;
import app.request.ProfileRequester;
import app.request6.MessageRequest2;
import app.resource.ResourceHelper;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.text.UiHelper;
import app.text.ConvertHelper;
import app.widget2.PhotoPickerDialog;
import chat.conversation.ConversationManager;

import com.galvatix.video.chat.msgcontent.ChargePrizeMsgContent;
import com.galvatix.video.chat.msgcontent.SittingRewardMsgContent;
import com.galvatix.video.chat.msgcontent.SysmsgControlMsgContent;
import com.galvatix.video.chat.msgcontent.VidSucMsgContent;
import com.zalvirix.immsgmodel.RoomInviteGameMessage;
import com.zalvirix.immsgmodel.TaskNotifyContentMsg;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.letter.message.rong.CrushMediaMessage;
import com.lorvavan.letter.message.rong.LetterSysMsgContent;
import com.lorvavan.letter.message.rong.LetterTxtMsgContent;
import com.lorvavan.letter.message.rong.RoomHostInviteFansMsg;
import com.lorvavan.letter.message.rong.RongMessageJson;
import com.lorvavan.letter.message.rong.audio.RoomInviteMessage;
import com.lorvavan.letter.message.rong.audio.RoomKickOutMessage;
import com.lorvavan.letter.message.rong.audio.UserBlockMessage;
import com.lorvavan.letter.view.fragment.MsgFragment;
import com.lorvavan.letter.view.photo.SelectPhotoDialog;
import com.lorvavan.live.R;
import com.lorvavan.match.msg.MatchAcceptMsg;
import com.lorvavan.match.msg.MatchCancelMsg;
import com.lorvavan.match.msg.MatchFindUserMsg;
import com.lorvavan.match.msg.MatchInternalMsgContent;
import com.lorvavan.match.msg.MatchPayMsg;
import com.lorvavan.match.msg.MatchToggleMsg;
import com.lorvavan.videochat.msg.MatchConvertCallMsg;
import com.lorvavan.videochat.msg.MatchModifyGenderMsg;
import com.lorvavan.videochat.msg.MatchTaskScheduleMsg;
import com.lorvavan.videochat.msg.MatchUnionMsg;
import com.lorvavan.videochat.msg.MatchViolationMsg;
import com.lorvavan.videochat.msg.VideoChatCallSuccessMsg;
import com.lorvavan.videochat.msg.VideoChatEndMsg;
import com.lorvavan.videochat.msg.VideoChatLikeMsg;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageDispatcher implements ChatCallback {
    @Override
    public ChatMessage buildRequest(MessageSession messageSession) {
        return LetterMessageHandler.toPacket(messageSession);
    }

    @Override
    public String getLabel(int index) {
        return AppUtils.getErrorMessage(index);
    }

    @Override
    public void onItemClick(ChatMessageListener callback) {
        LetterNotifier.getInstance().removeListener(callback);
    }

    @Override
    public void onImagesSelected(ArrayList<String> uids, TaskInfo user) {
        ConversationManager conversationManager = ConversationManager.InstanceHolder.INSTANCE;
        String content = user.taskId;
        EntryStore entryStore = conversationManager.recentList;
        boolean dirty = false;
        SortableNode node = entryStore.find(1, content);
        if (node != null) {
            int priority = node.getPriority();
            if (priority != 0) {
                conversationManager.updateUnread(1, 1, node.info.taskId, node.getPriority());
                node.setPriority(0);
                dirty = true;
            }
            if (dirty) {
                conversationManager.updateAll();
            }
        }
        ServiceBridge.getInstance().sendListUpdate(3, uids, null);
        ServiceBridge.getInstance().requestItems(user.fileType, uids,
                new MessageCallback() {
                    @Override
                    public void onConversationsLoaded(int code, List<MessageMeta> metadata) {
                        MainThread2.post2(new Runnable() {
                            @Override
                            public void run() {
                                if (metadata != null && metadata.size() > 0) {
                                    ServiceBridge.getInstance().sendListUpdate(user.fileType, uids, null);
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void onBatchResult(int operation, ArrayList<String> ids, Integer errorCode) {
        ServiceBridge.getInstance().sendListUpdate(operation, ids, null);
    }

    @Override
    public void onAck(MessageItem sql) {
        AsyncConsumer helper = ServiceBridge.getInstance().itemCache;
        if (helper != null) {
            helper.enqueue(sql);
        }
    }

    @Override
    public void onUploadProgress(int field, String index, int errorCode, int failureCount, int arg2,
                                 MessageCallback c) {
        ServiceBridge serviceBridge = ServiceBridge.getInstance();
        Objects.requireNonNull(serviceBridge);
        Intent intent = new Intent();
        byte[] keyBytes = {};
        StringDecoder decoder = StringDecoderHolder.decoder;
        intent.putExtra(decoder.decode(keyBytes, new byte[]{}), field);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}),
                index);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), errorCode);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), failureCount);
        intent.putExtra(decoder.decode(new byte[]{},
                new byte[]{}), arg2);
        intent.putExtra(decoder.decode(new byte[]{},
                new byte[]{}), new DetailsResultReceiver(serviceBridge, null, c, field, index, errorCode, failureCount));
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), 20);
        ChatDataIntentHandler dataHandler = serviceBridge.dataHandler;
        Handler handler = dataHandler.handler;
        if (handler != null) {
            UiHelper.postIntent(dataHandler, intent, handler);
        }
    }

    @Override
    public void onPermissionResult(Consumer<Boolean> consumer) {
        ConversationManager.InstanceHolder.INSTANCE.callback =
                new ConversationManager.DataCallback() {
                    @Override
                    public void onDone() {
                        consumer.accept(true);
                    }
                };
    }

    @Override
    public void onBindCall(MessageSession messageSession, MessageCallback callback) {
        ServiceBridge serviceBridge = ServiceBridge.getInstance();
        Objects.requireNonNull(serviceBridge);
        Intent intent = new Intent();
        byte[] keyBytes = {};
        StringDecoder decoder = StringDecoderHolder.decoder;
        intent.putExtra(decoder.decode(keyBytes, new byte[]{}), 32);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}),
                messageSession.marginBottom);
        intent.putExtra(decoder.decode(new byte[]{},
                new byte[]{}), messageSession.url);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), new MessageSendReceiver(serviceBridge, null, callback));
        ChatDataIntentHandler dataHandler = serviceBridge.dataHandler;
        Handler handler = dataHandler.handler;
        if (handler != null) {
            UiHelper.postIntent(dataHandler, intent, handler);
        }
    }

    @Override
    public void onRefresh() {
        ConversationManager conversationManager = ConversationManager.InstanceHolder.INSTANCE;
        conversationManager.callback = null;
    }

    @Override
    public int parseCount(String name) {
        ConversationManager conversationManager = ConversationManager.InstanceHolder.INSTANCE;
        int result = 0;
        for (SortableNode node : conversationManager.recentList.entries) {
            result += node.getPriority();
        }
        if (!TextUtils.isEmpty(name)) {
            for (SortableNode node : conversationManager.sessionList.entries) {
                if (TextUtils.equals(node.info.taskId, name)) {
                    result += node.getPriority();
                }
            }
        }
        return result;
    }

    @Override
    public ChatMessage buildUploadRequest(Object src, String filename, int multi, long size,
                                          TaskInfo user, RoomBean room, int partNum, String sender) {
        return MessageFactory.createItem(src, filename, multi, size, user, room, partNum, sender);
    }

    @Override
    public ChatMessage buildRequestWithMap(MessageInfo messageInfo, TaskInfo user,
                                           Map<String, TaskInfo> map, RoomBean room) {
        return MessageFactory.convertToItem(messageInfo, user, map, room);
    }

    @Override
    public void onEvent(CallbackAdapter callbackAdapter) {
        ConversationManager conversationManager = ConversationManager.InstanceHolder.INSTANCE;
        conversationManager.updater = callbackAdapter;
    }

    @Override
    public void onError(Throwable tr) {
        AppEnvHolder crashHandlerHolder = AppEnvHolder.getInstance();
        crashHandlerHolder.enabled = false;
        RuntimeException throwable = new RuntimeException(tr);
        AppEnvHolder.getInstance()
                .uncaughtException(Thread.currentThread(), throwable);
        crashHandlerHolder.enabled = true;
        ErrorReporter.logDebugInfo(3027, 2,
                Log.getStackTraceString(tr));
    }

    @Override
    public void onDestroy() {
        ServiceBridge serviceBridge = ServiceBridge.getInstance();
        Objects.requireNonNull(serviceBridge);
        Intent intent = new Intent();
        byte[] encoded = {};
        byte[] mask = {27, -29};
        int index = 0;
        int maskIndex = 0;
        while (index < encoded.length) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        intent.putExtra(new String(encoded, charset), 24);
        ChatDataIntentHandler dataHandler = serviceBridge.dataHandler;
        Handler handler = dataHandler.handler;
        if (handler != null) {
            UiHelper.postIntent(dataHandler, intent, handler);
        }
    }

    @Override
    public void onProfileUpdated(MessageRequest2 request, MessageBuilder builder) {
        LetterNotifier.getInstance().checkContentWords(request, builder);
    }

    @Override
    public void onStart() {
        ConversationManager conversationManager = ConversationManager.InstanceHolder.INSTANCE;
        conversationManager.notifyUpdate();
        conversationManager.unreadChatCount = 0;
        List<String> list = new ArrayList<>();
        conversationManager.messageCache.clear();
        for (int i = 0; i < conversationManager.messages.size(); i++) {
            SortableNode node = conversationManager.messages.get(i);
            if (node.info.fileType == 1) {
                node.setPriority(0);
                list.add(node.info.taskId);
            } else {
                conversationManager.unreadChatCount += node.getPriority();
            }
        }
        conversationManager.notifyCounts(conversationManager.unreadChatCount, 0);
        EntryStore messages = conversationManager.messages;
        byte[] encoded = {};
        byte[] mask = {-115, 102};
        int index = 0;
        int maskIndex = 0;
        while (index < encoded.length) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        SortableNode node = messages.find(9, new String(encoded, charset));
        if (node != null) {
            node.pending.clear();
        }
        ConversationManager.MessageView messageView = conversationManager.view;
        if (messageView != null) {
            ((MsgFragment) messageView).postUpdate();
        }
        conversationManager.fetchMessages(1, list);
        conversationManager.fetchMessages(3, list);
    }

    @Override
    public void onGiftSent(int tabIndex, String uid, String path, long length,
                           String sid, MessageCallback callback) {
        ServiceBridge serviceBridge = ServiceBridge.getInstance();
        Objects.requireNonNull(serviceBridge);
        Intent intent = new Intent();
        byte[] keyBytes = {};
        StringDecoder decoder = StringDecoderHolder.decoder;
        intent.putExtra(decoder.decode(keyBytes, new byte[]{}), tabIndex);
        intent.putExtra(decoder.decode(new byte[]{},
                new byte[]{}), path);
        intent.putExtra(decoder.decode(new byte[]{},
                new byte[]{}), length);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), sid);
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), uid);
        intent.putExtra(decoder.decode(new byte[]{},
                new byte[]{}), new CreditResultReceiver(serviceBridge, null, callback, path, length, sid));
        intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), 21);
        ChatDataIntentHandler dataHandler = serviceBridge.dataHandler;
        Handler handler = dataHandler.handler;
        if (handler != null) {
            UiHelper.postIntent(dataHandler, intent, handler);
        }
    }

    @Override
    public void onAlbumChanged(BaseSubscriber subscriber) {
        LetterNotifier letterNotifier = LetterNotifier.getInstance();
        Objects.requireNonNull(letterNotifier);
        subscriber.receivers = letterNotifier.sendListeners;
        subscriber.observers = letterNotifier.listeners;
    }

    @Override
    public void onMessageSent(ChatMessageListener callback, boolean silent) {
        LetterNotifier letterNotifier = LetterNotifier.getInstance();
        letterNotifier.addListener(callback, silent);
    }

    @Override
    public void onCallSuccess(VideoChatCallSuccessMsg msg) {
        LetterNotifier letterNotifier = LetterNotifier.getInstance();
        if (letterNotifier.hasUnreadSysMsgs() || letterNotifier.dndConfig.isBlocked(msg.getMatchUserDetailsBean().userId)) {
            return;
        }
        String title = ResourceHelper.getInstance().getString(R.string.awd);
        String content = ResourceHelper.getInstance().getString(R.string.awc);
        TaskInfo message = new TaskInfo();
        message.taskId = msg.getMatchUserDetailsBean().userId;
        message.fileUrl = msg.getMatchUserDetailsBean().avatar;
        message.fileType = 1;
        message.filePath = msg.getMatchUserDetailsBean().nickname;
        ((AppBridge) AppGlobals.settings).showMessageNotification(6, title, "", content, message, -1, -1, AdItem.toJson(msg.getMatchUserDetailsBean()));
    }

    @Override
    public void onCallStatus(MessageSession messageSession, int errorCode) {
        LetterNotifier letterNotifier = LetterNotifier.getInstance();
        Objects.requireNonNull(letterNotifier);
        boolean notify = true;
        if (!app.analytics3.MessageFilter.secondaryEnabled && !app.analytics3.MessageFilter.primaryEnabled) {
            if (letterNotifier.hasUnreadSysMsgs()) {
                byte[] encoded = {};
                byte[] mask = {-123, -67};
                int index = 0;
                int maskIndex = 0;
                while (index < encoded.length) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    encoded[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(encoded, charset);
                notify = false;
            } else if (PrefsStore.getInstance(letterNotifier.dndConfig.context).isNotifiManagerSpNotifiOpened()) {
                int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                int curMin = Calendar.getInstance().get(Calendar.MINUTE);
                if (!letterNotifier.dndConfig.isAllowedAt(curHour, curMin)) {
                    notify = false;
                }
            } else {
                notify = false;
            }
            if (notify) {
                // Type 26 messages carry a JSON payload whose value 2 suppresses the notification
                if (messageSession.marginBottom == 26 && !TextUtils.isEmpty(messageSession.sender)) {
                    try {
                        JSONObject jsonObject = new JSONObject(messageSession.sender);
                        byte[] encoded = {};
                        byte[] mask = {-36, -31};
                        int index = 0;
                        int maskIndex = 0;
                        while (index < encoded.length) {
                            if (maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            encoded[index] ^= mask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        if (jsonObject.getInt(new String(encoded, charset)) == 2) {
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (messageSession.marginBottom != 24 && letterNotifier.dndConfig.isBlocked(messageSession.url)) {
                    return;
                }
                TaskInfo message = new TaskInfo();
                message.taskId = messageSession.url;
                String name = TextUtils.isEmpty(messageSession.groupName) ? messageSession.subtitle : messageSession.groupName;
                message.fileUrl = messageSession.content;
                message.filePath = RoomBean.isKickedCode(messageSession.heightValue) ? messageSession.subtitle : name;
                message.statusCode = messageSession.heightValue;
                message.localPort = messageSession.widthValue;
                message.fileType = 1;
                boolean isFromCommunity = false;
                if (RoomBean.isKickedCode(messageSession.heightValue) || messageSession.marginBottom != 53) {
                    isFromCommunity = false;
                } else {
                    isFromCommunity = true;
                }
                ((AppBridge) AppGlobals.settings).showMessageNotification(
                        2,
                        TextUtils.isEmpty(messageSession.groupId)
                                ? messageSession.content
                                : messageSession.groupId,
                        isFromCommunity ? ""
                                : messageSession.groupIcon,
                        messageSession.sourceId,
                        message, messageSession.marginBottom, errorCode, "");
                return;
            }
        }
    }

    @Override
    public SelectPhotoDialog createPhotoDialog(Context context, int count, StateListener listener) {
        final PhotoPickerDialog dialog = new PhotoPickerDialog(context);
        dialog.callback = listener;
        if (count < 1) {
            count = 1;
        }
        dialog.maxCount = count > 9 ? 9 : count;
        return dialog;
    }

    @Override
    public String getTitle(int type) {
        if (type == 65 || type == 64) {
            return ResourceHelper.getInstance().getString(R.string.agq);
        } else if (type == 63) {
            return ResourceHelper.getInstance().getString(R.string.agp);
        } else if (type == 66 || type == 67) {
            return ResourceHelper.getInstance().getString(R.string.ago);
        } else if (type == 69 || type == 68) {
            return ResourceHelper.getInstance().getString(R.string.agm);
        } else {
            return ResourceHelper.getInstance().getString(R.string.agl);
        }
    }

    @Override
    public String formatText(int type, int code, String arg1) {
        if (type == 2) {
            if (code == 50008) {
                return ResourceHelper.getInstance().getFormattedString(R.string.tr, arg1);
            }
            return ResourceHelper.getInstance().getFormattedString(R.string.tq, arg1);
        }
        if (code == 50008) {
            return ResourceHelper.getInstance().getFormattedString(R.string.tr, SessionManager.instance.getSession().name);
        }
        return ResourceHelper.getInstance().getFormattedString(R.string.tq, SessionManager.instance.getSession().name);
    }

    @Override
    public Object getData() {
        ConversationManager conversationManager = ConversationManager.InstanceHolder.INSTANCE;
        return conversationManager.recentList;
    }

    @Override
    public void onResume() {
        Objects.requireNonNull(ConversationManager.InstanceHolder.INSTANCE);
    }

    @Override
    public void onStop() {
        ConversationManager conversationManager = ConversationManager.InstanceHolder.INSTANCE;
        conversationManager.clearLists();
        long checkStamp = System.currentTimeMillis();
        for (int index = 0; index < conversationManager.messages.size(); index++) {
            SortableNode node = conversationManager.messages.get(index);
            TaskInfo subNode = node.info;
            if (subNode.fileType == 1 || subNode.fileType == -5) {
                if (checkStamp - subNode.createdTime >= 86400000L) {
                    break;
                }
                conversationManager.cacheRecentMessage(node);
            }
        }
        for (int index = 0; index < conversationManager.messageCache.count(1); index++) {
            SortableNode node = conversationManager.messageCache.getAt(1, index);
            TaskInfo subNode = node.info;
            if (subNode.fileType == 1 || subNode.fileType == -5) {
                if (checkStamp - subNode.createdTime >= 86400000L) {
                    break;
                }
                conversationManager.cacheRecentSession(node);
            }
        }
    }

    @Override
    public void onUpdateState(MessageItem item) {
        AsyncConsumer helper = ServiceBridge.getInstance().pendingCache;
        if (helper != null) {
            helper.enqueue(item);
        }
    }

    @Override
    public void onMessageReceived(Message msg) {
        final LetterNotifier letterNotifier = LetterNotifier.getInstance();
        Objects.requireNonNull(letterNotifier);
        if (msg.getContent() instanceof LetterSysMsgContent) {
            letterNotifier.handleSysMessage((LetterSysMsgContent) msg.getContent());
        } else if (msg.getContent() instanceof RoomInviteMessage) {
            final RoomInviteMessage roomInviteMessage = (RoomInviteMessage) msg.getContent();
            synchronized (letterNotifier.listeners) {
                for (int size = letterNotifier.listeners.size() - 1; size >= 0; size--) {
                    letterNotifier.listeners.get(size).onRoomInvite(roomInviteMessage);
                }
            }
        } else if (msg.getContent() instanceof RoomKickOutMessage) {
            final RoomKickOutMessage roomKickOutMsg = (RoomKickOutMessage) msg.getContent();
            synchronized (letterNotifier.listeners) {
                for (int size = letterNotifier.listeners.size() - 1; size >= 0; size--) {
                    letterNotifier.listeners.get(size).onRoomKickOut(roomKickOutMsg);
                }
            }

        } else if (msg.getContent() instanceof UserBlockMessage) {
            final UserBlockMessage userBlockMsg = (UserBlockMessage) msg.getContent();
            synchronized (letterNotifier.listeners) {
                for (int size = letterNotifier.listeners.size() - 1; size >= 0; size--) {
                    letterNotifier.listeners.get(size).onUserBlocked(userBlockMsg);
                }
            }
        } else if (msg.getContent() instanceof RoomInviteGameMessage) {
            final RoomInviteGameMessage roomInviteGameMessage = (RoomInviteGameMessage) msg.getContent();
            synchronized (letterNotifier.listeners) {
                for (int size = letterNotifier.listeners.size() - 1; size >= 0; size--) {
                    letterNotifier.listeners.get(size).onGameInvite(roomInviteGameMessage);
                }
            }
        } else if (msg.getContent() instanceof RoomHostInviteFansMsg) {
            RoomHostInviteFansMsg msgContent = (RoomHostInviteFansMsg) msg.getContent();
            if (msgContent != null) {
                EventBus.getInstance().post(msgContent);

                if (!letterNotifier.hasUnreadSysMsgs()) {
                    TaskInfo message = new TaskInfo();
                    message.taskId = msgContent.getUid();
                    message.fileUrl = msgContent.getName();
                    message.fileType = 1;
                    message.filePath = msgContent.getHeadurl();
                    message.fileName = msgContent.getRoomId();
                    ((AppBridge) AppGlobals.settings).showMessageNotification(10000,
                            msgContent.getTitle(),
                            "",
                            msgContent.getContent(),
                            message, -1, -1, "");
                }
            }
        } else if (msg.getContent() instanceof ChatFollowMsg) {
            letterNotifier.dispatchFollowMsg((ChatFollowMsg) msg.getContent());
        } else if (msg.getContent() instanceof MatchFindUserMsg) {
            MatchFindUserMsg matchFindUserMsg = (MatchFindUserMsg) msg.getContent();
            EventBus.getInstance().post(matchFindUserMsg);
        } else if (msg.getContent() instanceof MatchAcceptMsg) {
            MatchAcceptMsg matchFindUserMsg = (MatchAcceptMsg) msg.getContent();
            EventBus.getInstance().post(matchFindUserMsg);
        } else if (msg.getContent() instanceof MatchToggleMsg) {
            MatchToggleMsg matchFindUserMsg = (MatchToggleMsg) msg.getContent();
            EventBus.getInstance().post(matchFindUserMsg);
        } else if (msg.getContent() instanceof MatchCancelMsg) {
            MatchCancelMsg matchFindUserMsg = (MatchCancelMsg) msg.getContent();
            EventBus.getInstance().post(matchFindUserMsg);
        } else if (msg.getContent() instanceof VideoChatCallSuccessMsg) {
            letterNotifier.dispatchCallSuccess((VideoChatCallSuccessMsg) msg.getContent());
        } else if (msg.getContent() instanceof VideoChatLikeMsg) {
            VideoChatLikeMsg matchFindUserMsg = (VideoChatLikeMsg) msg.getContent();
            EventBus.getInstance().post(matchFindUserMsg);
        } else if (msg.getContent() instanceof VideoChatEndMsg) {
            VideoChatEndMsg matchFindUserMsg = (VideoChatEndMsg) msg.getContent();
            EventBus.getInstance().post(matchFindUserMsg);
        } else if (msg.getContent() instanceof MatchConvertCallMsg) {
            MatchConvertCallMsg matchFindUserMsg = (MatchConvertCallMsg) msg.getContent();
            EventBus.getInstance().post(matchFindUserMsg);
        } else if (msg.getContent() instanceof MatchTaskScheduleMsg) {
            letterNotifier.dispatchTaskSchedule((MatchTaskScheduleMsg) msg.getContent());
        } else {
            Objects.requireNonNull((AppBridge) AppGlobals.settings);
            if ((msg.getContent() instanceof VidSucMsgContent) || (msg.getContent() instanceof TaskNotifyContentMsg)
                    || (msg.getContent() instanceof MatchModifyGenderMsg) || (msg.getContent() instanceof MatchViolationMsg)
                    || (msg.getContent() instanceof MatchUnionMsg) || (msg.getContent() instanceof MatchPayMsg)
                    || (msg.getContent() instanceof SysmsgControlMsgContent) || (msg.getContent() instanceof MatchInternalMsgContent)) {
                EventBus.getInstance().post(msg.getContent());
                return;
            }
            BaseMessage letterMessage = null;
            if (msg.getContent() instanceof ImageMessage) {
                letterMessage = RongMessageJson.getSessionMessage(((ImageMessage) msg.getContent()).getExtra());
                if (letterMessage != null) {
                    letterMessage.receiver = RongMessageJson.formatToImageMessage((ImageMessage) msg.getContent(), letterMessage, 0, 0);
                }
            } else if (msg.getContent() instanceof VoiceMessage) {
                letterMessage = RongMessageJson.getSessionMessage(((VoiceMessage) msg.getContent()).getExtra());
                if (letterMessage != null) {
                    letterMessage.receiver = RongMessageJson.formatToVoiceMessage((VoiceMessage) msg.getContent(), letterMessage);
                }
            } else if (msg.getContent() instanceof CrushMediaMessage) {
                CrushMediaMessage crushMediaMessage = (CrushMediaMessage) msg.getContent();
                letterMessage = RongMessageJson.getSessionMessage(crushMediaMessage.mMsgContent);

            }
            if (msg.getContent() instanceof LetterTxtMsgContent) {
                LetterTxtMsgContent letterTxtMsgContent = (LetterTxtMsgContent) msg.getContent();
                letterMessage = letterTxtMsgContent.letterMsg;
            } else if (msg.getContent() instanceof ChargePrizeMsgContent) {
                byte[] firstEncoded = {};
                byte[] firstMask = {-34, -52};
                int firstIndex = 0;
                int firstMaskIndex = 0;
                while (firstIndex < firstEncoded.length) {
                    if (firstMaskIndex >= 2) {
                        firstMaskIndex = 0;
                    }
                    firstEncoded[firstIndex] ^= firstMask[firstMaskIndex];
                    firstIndex++;
                    firstMaskIndex++;
                }
                Charset firstCharset = StandardCharsets.UTF_8;
                new String(firstEncoded, firstCharset);
                byte[] secondEncoded = {};
                byte[] secondMask = {80, -6};
                int secondIndex = 0;
                int secondMaskIndex = 0;
                while (secondIndex < secondEncoded.length) {
                    if (secondMaskIndex >= 2) {
                        secondMaskIndex = 0;
                    }
                    secondEncoded[secondIndex] ^= secondMask[secondMaskIndex];
                    secondIndex++;
                    secondMaskIndex++;
                }
                Charset secondCharset = StandardCharsets.UTF_8;
                new String(secondEncoded, secondCharset);
                ChargePrizeMsgContent msgContent = (ChargePrizeMsgContent) msg.getContent();
                letterNotifier.pruneListeners();

            } else if (msg.getContent() instanceof SittingRewardMsgContent) {
                SittingRewardMsgContent msgContent = (SittingRewardMsgContent) msg.getContent();
                if (msgContent != null) {
                    if (msgContent.getRewardCoin() > 0) {
                        SittingRewardMsgContent.RewardBean rewardBean = new SittingRewardMsgContent.RewardBean();
                        rewardBean.level = -100;
                        rewardBean.score = msgContent.getRewardCoin();
                        if (msgContent.getRewardBeanList() == null) {
                            ArrayList<SittingRewardMsgContent.RewardBean> list = new ArrayList<>();
                            list.add(rewardBean);
                            msgContent.setRewardBeanList(list);
                        } else {
                            msgContent.getRewardBeanList().add(rewardBean);
                        }
                    }
                    letterNotifier.resetListeners();
                }
            }

            if (letterMessage != null) {
                String tag = LogUtils.TAG;
                StringBuilder builder = new StringBuilder();
                byte[] encoded = {};
                byte[] mask = {-114, 111};
                int maskIndex = 0;
                int index = 0;
                while (index < encoded.length) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    encoded[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                FileLogger.logTagged(tag, builder.append(new String(encoded, charset)).append(letterMessage.toString()).toString());
                int a = letterMessage.marginBottom;
                if (a < MessageSession.defaultValue || a > MessageSession.timeoutSeconds) {
                    StringBuilder rejectBuilder = new StringBuilder();
                    byte[] rejectEncoded = {};
                    byte[] rejectMask = {-21, -72};
                    int rejectIndex = 0;
                    int rejectMaskIndex = 0;
                    while (rejectIndex < rejectEncoded.length) {
                        if (rejectMaskIndex >= 2) {
                            rejectMaskIndex = 0;
                        }
                        rejectEncoded[rejectIndex] ^= rejectMask[rejectMaskIndex];
                        rejectIndex++;
                        rejectMaskIndex++;
                    }
                    Charset rejectCharset = StandardCharsets.UTF_8;
                    FileLogger.logTagged(tag, rejectBuilder.append(new String(rejectEncoded, rejectCharset)).append(letterMessage.toString()).toString());
                    return;
                }
                if (letterMessage.marginBottom == 53) {
                    EventBus.getInstance().post(letterMessage);
                } else {
                    byte[] extraEncoded = {105};
                    byte[] extraMask = {88, -128};
                    int extraIndex = 0;
                    int extraMaskIndex = 0;
                    while (extraIndex < 1) {
                        if (extraMaskIndex >= 2) {
                            extraMaskIndex = 0;
                        }
                        extraEncoded[extraIndex] ^= extraMask[extraMaskIndex];
                        extraIndex++;
                        extraMaskIndex++;
                    }
                    Charset extraCharset = StandardCharsets.UTF_8;
                    if (new String(extraEncoded, extraCharset).equals(letterMessage.extra)) {
                        EventBus.getInstance().post(letterMessage);
                    }
                }
                int type = letterMessage.marginBottom;
                if (type == 27) {
                    String jsonType = RongMessageJson.KEY_TYPE;
                    RongMessageJson.ReportInfo reportInfo;
                    try {
                        JSONObject json = new JSONObject(letterMessage.receiver);
                        reportInfo = new RongMessageJson.ReportInfo();
                        byte[] typeKey = {};
                        byte[] typeMask = {-21, 112};
                        StringDecoder keyDecoder = DecoderHolder.decoder;
                        reportInfo.type = json.optInt(keyDecoder.decode(typeKey, typeMask), 1);
                        reportInfo.timestamp = Long.valueOf(letterMessage.key) + json.optLong(keyDecoder.decode(new byte[]{},
                                new byte[]{}), 60L) * 1000L;
                        reportInfo.name = json.optString(keyDecoder.decode(new byte[]{},
                                new byte[]{}));
                        JSONObject contentJson = json.optJSONObject(keyDecoder.decode(new byte[]{},
                                new byte[]{}));
                        if (contentJson != null) {
                            reportInfo.url = contentJson.optString(keyDecoder.decode(new byte[]{},
                                    new byte[]{}));
                            reportInfo.title = contentJson.optString(keyDecoder.decode(new byte[]{},
                                    new byte[]{}));
                            reportInfo.remark = contentJson.optString(keyDecoder.decode(new byte[]{},
                                    new byte[]{}));
                            reportInfo.content = contentJson.optString(keyDecoder.decode(new byte[]{}, new byte[]{}));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        reportInfo = null;
                    }
                    letterMessage.receiver = RongMessageJson.formatToReportMessage(reportInfo);
                }
                letterMessage.observers = letterNotifier.listeners;
                letterMessage.initFromMessage(msg);
            }
        }
    }

    @Override
    public void onSendMessage(int type, String target, long first, long second, long third,
                              String extra, int flags, MessageCallback callback) {
        ServiceBridge.getInstance().submitRequest(type, target, first, second, third, extra, flags, callback);
    }

    @Override
    public void onSelectItems(List<String> ids, int state) {
        ServiceBridge serviceBridge = ServiceBridge.getInstance();
        Objects.requireNonNull(serviceBridge);
        boolean singleMarkEnabled = AppConfig.singleMarkEnabled;
        int maskIndex = 0;
        if (singleMarkEnabled && ids.size() == 1) {
            String id = ids.get(0);
            ServiceBridgeCallback bridgeCallback = new ServiceBridgeCallback(serviceBridge);
            AppBridge appBridge = (AppBridge) AppGlobals.settings;
            Objects.requireNonNull(appBridge);
            ProfileRequester.request(id, new BridgeCallbackWrapper(appBridge, bridgeCallback), null);
        }
        String tag = ServiceBridge.TAG;
        byte[] encoded = {};
        byte[] mask = {-42, -90};
        int index = 0;
        int logMaskIndex = 0;
        while (index < encoded.length) {
            if (logMaskIndex >= 2) {
                logMaskIndex = 0;
            }
            encoded[index] ^= mask[logMaskIndex];
            index++;
            logMaskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged(tag, new String(encoded, charset));
        AbstractDbClient dbClient = MessageCache.getInstance();
        ResolverClient db = dbClient.getClient();
        if (db != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(MessageCache.statusColumn, Integer.valueOf(state));
                ArrayList<String> selectionParts = new ArrayList<>();
                ArrayList<String> selectionArgs = new ArrayList<>();
                for (String id : ids) {
                    selectionArgs.add(id);
                    byte[] partEncoded = {-12};
                    byte[] partMask = {-53, 65};
                    int partIndex = 0;
                    while (partIndex < 1) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        partEncoded[partIndex] ^= partMask[maskIndex];
                        partIndex++;
                        maskIndex++;
                    }
                    Charset partCharset = StandardCharsets.UTF_8;
                    selectionParts.add(new String(partEncoded, partCharset));
                    maskIndex = 0;
                }
                String table = Endpoints.tableName(3);
                byte[] prefixEncoded = {};
                byte[] prefixMask = {91, 11};
                StringDecoder decoder = StringDecoderHolder.decoder;
                int updated = db.update(table, values,
                        decoder.decode(prefixEncoded, prefixMask) + TextUtils.join(decoder.decode(new byte[]{}, new byte[]{}), selectionParts)
                        + decoder.decode(new byte[]{}, new byte[]{}), selectionArgs.toArray(new String[selectionArgs.size()]));
                String logText = String.format(decoder.decode(new byte[]{}, new byte[]{}),
                        TextUtils.join(decoder.decode(new byte[]{}, new byte[]{}), ids), Integer.valueOf(state),
                        Integer.valueOf(updated));
                FileLogger.logTagged(decoder.decode(new byte[]{},
                        new byte[]{}), logText);
            } catch (Exception e) {
                StringBuilder builder = UiHelper.printAndNewBuilder(e);
                byte[] errorEncoded = {};
                StringDecoder decoder = StringDecoderHolder.decoder;
                StringBuilder errorBuilder = builder.append(decoder.decode(errorEncoded, new byte[]{})).append(e.getMessage())
                        .append(decoder.decode(new byte[]{}, new byte[]{}))
                        .append(ids.toString());
                dbClient.logMessage(ChatUtils.appendDecodedNumber(decoder,
                        new byte[]{}, new byte[]{}, errorBuilder, state));
            }
        }
        synchronized (serviceBridge.stateListeners) {
            for (ServiceBridge.StateObserver observer : serviceBridge.stateListeners.keySet()) {
                if (observer != null) {
                    List<String> watchedIds = serviceBridge.stateListeners.get(observer);
                    if (watchedIds == null || watchedIds.isEmpty()) {
                        for (String id : ids) {
                            observer.onStateChanged(id, state);
                        }
                    } else {
                        for (String id : watchedIds) {
                            if (ids.indexOf(id) != -1) {
                                observer.onStateChanged(id, state);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onListUpdated(List<String> ids, int state, boolean resetFlag) {
        Objects.requireNonNull(ServiceBridge.getInstance());
        AbstractDbClient dbClient = TaskDatabase.get();
        Objects.requireNonNull(dbClient);
        if (!ids.isEmpty()) {
            ResolverClient db = dbClient.getClient();
            if (db != null) {
                StringBuilder builder = new StringBuilder();
                byte[] prefixEncoded = {};
                StringDecoder decoder = StringDecoderHolder.decoder;
                ArrayList<String> placeholders = new ArrayList<>();
                for (int i = 0; i < ids.size(); i++) {
                    placeholders.add("?");
                }
                StringBuilder selectionBuilder = builder.append(decoder.decode(prefixEncoded, new byte[]{}))
                        .append(TextUtils.join(decoder.decode(new byte[]{}, new byte[]{}), placeholders));
                String selection = textutil.BuilderUtils.appendDecoded(decoder, new byte[]{-32}, new byte[]{-55, 61}, selectionBuilder);
                ContentValues values = new ContentValues();
                values.put(TaskDatabase.COLUMN_STATUS, Integer.valueOf(state));
                if (resetFlag) {
                    values.put(TaskDatabase.COLUMN_FLAG, Integer.valueOf(0));
                }
                try {
                    db.update(Endpoints.tableName(5), values, selection, ids.toArray(new String[ids.size()]));
                } catch (Exception e) {
                    StringBuilder errorBuilder = UiHelper.printAndNewBuilder(e);
                    byte[] errorEncoded = {};
                    StringDecoder errorDecoder = StringDecoderHolder.decoder;
                    errorBuilder.append(errorDecoder.decode(errorEncoded, new byte[]{}));
                    errorBuilder.append(e.getMessage());
                    errorBuilder.append(errorDecoder.decode(new byte[]{}, new byte[]{}));
                    errorBuilder.append(ids.toString());
                    ChatUtils.appendDecodedValue(errorDecoder,
                            new byte[]{},
                            new byte[]{}, errorBuilder, state);
                    dbClient.logMessage(ConvertHelper.appendDecryptedBool(errorDecoder,
                            new byte[]{}, new byte[]{}, errorBuilder, resetFlag));
                }
            }
        }
    }

    @Override
    public void onMapUpdated(Map<String, TaskInfo> map, TaskInfo user) {
        MessageFactory.cacheSender(map, user);
    }

    @Override
    public void onRestoreState(Parcelable parcelable, int type) {
        ServiceBridge.getInstance().dispatchParcel(parcelable, type);
    }
}
