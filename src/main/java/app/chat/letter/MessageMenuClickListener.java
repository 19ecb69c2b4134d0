/*
 * Runs one popup-menu action for a chat message, chosen by the x field of the Coordinates it was
 * created with. With no listener set nothing happens. Otherwise the listener is cast to the
 * activity's MenuActionHandler, and x picks the action. 1 copies text to the clipboard or saves an
 * image. 2 removes the message and refreshes its conversation list entry. 3 opens a report screen.
 * 4 may send a report request, and 5 sends the message content in a SessionRequest. Each of these
 * branches ends by calling dismissVoicePopup; any other x does nothing.
 */
package app.chat.letter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import app.analytics3.AudioPlayer;
import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;
import app.analytics3.ParcelWriter;
import app.bridge.Coordinates;
import app.bridge.ResultCallback2;
import app.bridge2.AppBridge;
import app.chatlist.ChatController;
import app.context.AppGlobals;
import chat.conversation.ConversationManager;
import app.dispatch3.TaskInfo;
import app.media.EntryStore;
import app.media.SortableNode;
import app.report.ui.ReportActivity;
import app.report.ui.ReportRequest;
import app.request6.SessionRequest;
import app.session4.SessionManager;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.letter.message.rong.RongMessageJson;
import com.lorvavan.live.utils.CommonsSDK;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class MessageMenuClickListener implements View.OnClickListener {

    public final MessageMenuBuilder holder;
    public final Coordinates action;

    public MessageMenuClickListener(MessageMenuBuilder holder, Coordinates action) {
        this.holder = holder;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Without a listener no action runs and dismissVoicePopup is not called.
        if (holder.listener == null) return;
        final int x = action.x;
        if (x == 1) {
            ChatMessage item = holder.item;
            // The cast throws ClassCastException if the listener is any other ActionListener.
            LetterChatActivity.MenuActionHandler handler = (LetterChatActivity.MenuActionHandler) holder.listener;
            Objects.requireNonNull(handler);
            if (item != null && !TextUtils.isEmpty(item.content)) {
                int type = item.type;
                // Types 1, 1048577 and 1048584 copy item.content as plain text. Types 5 and
                // 1048581 parse item.extra as an image and save it through SaveImageCallback. Any
                // other type, a null item or empty content does nothing here.
                if (type != 1 && type != 1048577 && type != 1048584) {
                    if (type == 5 || type == 1048581) {
                        RongMessageJson.ToolInfo image = RongMessageJson.parseImage(item.extra);
                        // If parsing returns null, loadImage is given a null URL.
                        CommonsSDK.loadImage(image != null ? image.url : null, new SaveImageCallback(handler));
                    }
                } else {
                    LetterChatActivity activity = handler.activity;
                    // The clipboard manager is fetched once and cached on the activity; its
                    // service name comes from a 9-byte array XORed with a repeating two-byte mask
                    // and decoded as UTF-8.
                    if (activity.clipboard == null) {
                        Context context = AppGlobals.getContext();
                        byte[] serviceText = {-90, 94, -84, 66, -89, 93, -92, 64, -95};
                        byte[] serviceMask = {-59, 50};
                        int pos = 0;
                        int maskPos = 0;
                        while (pos < 9) {
                            if (maskPos >= 2) {
                                maskPos = 0;
                            }
                            serviceText[pos] ^= serviceMask[maskPos];
                            pos++;
                            maskPos++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        activity.clipboard = (ClipboardManager) context.getSystemService(new String(serviceText, charset));
                    }
                    activity.clipboard = activity.clipboard;
                    // The clip label is built the same way from a 25-byte array with its own mask.
                    byte[] labelText = {-85, -71, -77, -88, -94, -82, -104, -65, -85, -75, -73, -66, -88, -67, -75, -72,
                            -104, -73, -94, -91, -104, -88, -94, -92, -77};
                    byte[] labelMask = {-57, -36};
                    int pos = 0;
                    int maskPos = 0;
                    while (pos < 25) {
                        if (maskPos >= 2) {
                            maskPos = 0;
                        }
                        labelText[pos] ^= labelMask[maskPos];
                        pos++;
                        maskPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    ClipData data = ClipData.newPlainText(new String(labelText, charset), item.content);
                    handler.activity.clipboard.setPrimaryClip(data);
                }
            }
            // Runs even when the item is null or its content is empty.
            handler.activity.dismissVoicePopup();
        } else if (x == 2) {
            ChatMessage item = holder.item;
            LetterChatActivity.MenuActionHandler handler = (LetterChatActivity.MenuActionHandler) holder.listener;
            Objects.requireNonNull(handler);
            if (item != null) {
                // The loader's payload must be a ChatCallback, or the cast throws; it is given the
                // conversation type and taskId, the peer id, the remote time and the content.
                ChatCallback chatCallback = (ChatCallback) ChatLoader.getInstance().payload;
                TaskInfo conversation = handler.activity.conversation;
                int conversationType = conversation.type;
                // Peer id: in a type 1 conversation, a message the current session user sent
                // reports its targetId; every other message reports its senderId.
                chatCallback.onGiftSent(conversationType, conversation.taskId,
                        conversationType == 1 && TextUtils.equals(item.senderId, SessionManager.instance.getSessionId()) ? item.targetId : item.senderId,
                        item.remoteTime, item.content, null);
                // The message is removed before the latest message is read below, so the list
                // entry is rebuilt from the messages that remain.
                handler.activity.adapter.removeMessage(item);
                // For type 20 messages, playback stops only if the player is playing the exact
                // file named by voice.label; another file keeps playing.
                if (item.type == 20) {
                    RongMessageJson.StatusInfo voice = RongMessageJson.getStatusInfo(item.extra);
                    if (voice != null && !TextUtils.isEmpty(voice.label)) {
                        AudioPlayer audioPlayer = AudioPlayer.getInstance();
                        String path = voice.label;
                        MediaPlayer mediaPlayer = audioPlayer.mediaPlayer;
                        String playingPath;
                        boolean isPlayingThis;
                        if (mediaPlayer != null && mediaPlayer.isPlaying() && (playingPath = audioPlayer.currentPath) != null && playingPath.equals(path)) {
                            isPlayingThis = true;
                        } else {
                            isPlayingThis = false;
                        }
                        if (isPlayingThis) {
                            AudioPlayer.getInstance().stopPlayback();
                        }
                    }
                }
                int managerState = ConversationManager.state;
                ConversationManager manager = ConversationManager.Holder.INSTANCE;
                LetterChatActivity activity = handler.activity;
                int type = activity.conversation.type;
                // If no message remains, lastMessage is null and the list entry is left as it was.
                ChatMessage lastMessage = activity.adapter.getLatestMessage();
                Objects.requireNonNull(manager);
                if (lastMessage != null) {
                    // Type 2 looks the entry up in entryStore under kind 2 by the last message's
                    // senderId, type 1 resolves the peer first, and other types change nothing.
                    if (type != 1) {
                        if (type == 2) {
                            if (manager.entryStore.contains(2, lastMessage.senderId)) {
                                SortableNode groupNode = manager.entryStore.get(2, lastMessage.senderId);
                                if (groupNode != null) {
                                    // Null content resets the entry to time 0, empty text and type
                                    // 0. Otherwise the time is localTime for the user's own
                                    // message and remoteTime for a received one.
                                    if (lastMessage.content == null) {
                                        TaskInfo info = groupNode.info;
                                        info.time = 0L;
                                        info.lastMessage = "";
                                        info.lastMessageType = 0;
                                        groupNode.setPriority(0);
                                    } else {
                                        if (TextUtils.equals(SessionManager.instance.getSessionId(), lastMessage.senderId)) {
                                            groupNode.info.time = lastMessage.localTime;
                                        } else {
                                            groupNode.info.time = lastMessage.remoteTime;
                                        }
                                        TaskInfo info = groupNode.info;
                                        info.lastMessage = lastMessage.content;
                                        info.lastMessageType = lastMessage.type;
                                        groupNode.setPriority(0);
                                    }
                                    // The updated node is written back to entryStore.
                                    manager.entryStore.put(groupNode);
                                }
                            }
                            // Listeners are notified for every type 2 conversation that has a last
                            // message, even when no entry was found.
                            manager.notifyChanged();
                        }
                    } else {
                        // The peer is the other party of the last message: its sender, or its
                        // target when the current user sent it.
                        String peerId;
                        if (!TextUtils.equals(lastMessage.senderId, SessionManager.instance.getSessionId())) {
                            peerId = lastMessage.senderId;
                        } else {
                            peerId = lastMessage.targetId;
                        }
                        SortableNode node = null;
                        EntryStore nodeStore;
                        boolean fromController = true;
                        // A node held by chatController is used first; otherwise entryStore kind 1
                        // is tried. nodeStore is set only in the second case and fromController
                        // stays true only in the first, so each node is written back where it came
                        // from.
                        if (manager.chatController.has(peerId)) {
                            node = manager.chatController.get(peerId);
                            nodeStore = null;
                        } else {
                            if (manager.entryStore.contains(1, peerId)) {
                                node = manager.entryStore.get(1, peerId);
                                nodeStore = manager.entryStore;
                            } else {
                                nodeStore = null;
                            }
                            fromController = false;
                        }
                        if (node != null) {
                            if (lastMessage.content == null) {
                                TaskInfo info = node.info;
                                info.time = 0L;
                                info.lastMessage = "";
                                info.lastMessageType = 0;
                                node.setPriority(0);
                            } else {
                                if (TextUtils.equals(SessionManager.instance.getSessionId(), lastMessage.senderId)) {
                                    node.info.time = lastMessage.localTime;
                                } else {
                                    node.info.time = lastMessage.remoteTime;
                                }
                                TaskInfo info = node.info;
                                info.lastMessage = lastMessage.content;
                                info.lastMessageType = lastMessage.type;
                                node.setPriority(0);
                            }
                            if (nodeStore != null) {
                                nodeStore.put(node);
                            }
                            if (fromController) {
                                ChatController controller = manager.chatController;
                                Objects.requireNonNull(controller);
                                // Pinned nodes are written to the pinned store, all others to the
                                // regular store.
                                if (controller.isPinned(node)) {
                                    ((EntryStore) controller.pinnedStore).put(node);
                                } else {
                                    ((EntryStore) controller.regularStore).put(node);
                                }
                            }
                            // Unlike type 2, listeners are notified only when a node was found.
                            manager.notifyChanged();
                        }
                    }
                }
            }
            handler.activity.dismissVoicePopup();
        } else if (x == 3) {
            ChatMessage item = holder.item;
            LetterChatActivity.MenuActionHandler handler = (LetterChatActivity.MenuActionHandler) holder.listener;
            Objects.requireNonNull(handler);
            AppGlobals.Settings2 settings = AppGlobals.settings;
            // A null item throws NullPointerException here, before any preference is saved.
            String senderId = item.senderId;
            ((AppBridge) settings).saveLocalPrefs("", senderId, 5, 1);
            // Legion conversations report the message with target and type LEGION_MESSAGE and the
            // message's legionId; others report the user with type LETTER and an empty legionId.
            int target = (handler.activity.isLegion() ? ReportRequest.ReportTarget.LEGION_MESSAGE : ReportRequest.ReportTarget.USER).getValue();
            String messageUid = item.messageUid;
            String displayName = item.displayName;
            String userId = item.senderId;
            String legionId = handler.activity.isLegion() ? item.legionId : "";
            int reportType = (handler.activity.isLegion() ? ReportRequest.ReportType.LEGION_MESSAGE : ReportRequest.ReportType.LETTER).getValue();
            AppGlobals.Settings2 reportSettings = AppGlobals.settings;
            LetterChatActivity activity = handler.activity;
            ReportRequest.Builder builder = new ReportRequest.Builder();
            builder.type = reportType;
            builder.displayName = displayName;
            builder.userId = userId;
            builder.legionId = legionId;
            builder.messageUid = messageUid;
            builder.target = target;
            // The report screen gets a ReportRequest built from these six values on the builder.
            ReportActivity.start(activity, new ReportRequest(builder));
            handler.activity.dismissVoicePopup();
        } else if (x == 4) {
            ChatMessage item = holder.item;
            LetterChatActivity.MenuActionHandler handler = (LetterChatActivity.MenuActionHandler) holder.listener;
            Objects.requireNonNull(handler);
            byte[] firstText = {-111, -53, -101, -37, -77, -12, -80, -3, -65, -20};
            byte[] firstMask = {-36, -104};
            int firstPos = 0;
            int firstMaskPos = 0;
            while (firstPos < 10) {
                if (firstMaskPos >= 2) {
                    firstMaskPos = 0;
                }
                firstText[firstPos] ^= firstMask[firstMaskPos];
                firstPos++;
                firstMaskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(firstText, charset);
            byte[] secondText = {-111, -78, -67, -77, -110, -80, -101, -65, -118, -26, -34};
            byte[] secondMask = {-2, -36};
            int secondPos = 0;
            int secondMaskPos = 0;
            while (secondPos < 11) {
                if (secondMaskPos >= 2) {
                    secondMaskPos = 0;
                }
                secondText[secondPos] ^= secondMask[secondMaskPos];
                secondPos++;
                secondMaskPos++;
            }
            Charset secondCharset = StandardCharsets.UTF_8;
            new String(secondText, secondCharset);
            Objects.toString(item);
            // In type 2 conversations this changes the shared message: displayName becomes the
            // string stored for the conversation taskId, and targetId becomes that taskId.
            if (handler.activity.getConversationType() == 2) {
                AppGlobals.Settings2 settings = AppGlobals.settings;
                String taskId = handler.activity.conversation.taskId;
                item.displayName = ((AppBridge) settings).getStringRes(taskId);
                item.targetId = handler.activity.conversation.taskId;
            } else {
                int type = item.type;
            }
            // messageKey comes from getMessageContent with a null argument; the request below is
            // sent only when ParcelWriter.isEmpty reports it as non-empty.
            String messageKey = RongMessageJson.getMessageContent(null);
            LetterChatActivity activity = handler.activity;
            int type = item.type;
            String targetId = item.targetId;
            Objects.requireNonNull(activity);
            byte[] thirdText = {-33, 14, -43, 30, -3, 49, -2, 56, -15, 41};
            byte[] thirdMask = {-110, 93};
            int thirdPos = 0;
            int thirdMaskPos = 0;
            while (thirdPos < 10) {
                if (thirdMaskPos >= 2) {
                    thirdMaskPos = 0;
                }
                thirdText[thirdPos] ^= thirdMask[thirdMaskPos];
                thirdPos++;
                thirdMaskPos++;
            }
            Charset thirdCharset = StandardCharsets.UTF_8;
            new String(thirdText, thirdCharset);
            byte[] fourthText = {25, -20, 53, -19, 26, -18, 19, -31, 2, -49, 5, -27, 76, -94};
            byte[] fourthMask = {118, -126};
            int fourthPos = 0;
            int fourthMaskPos = 0;
            while (fourthPos < 14) {
                if (fourthMaskPos >= 2) {
                    fourthMaskPos = 0;
                }
                fourthText[fourthPos] ^= fourthMask[fourthMaskPos];
                fourthPos++;
                fourthMaskPos++;
            }
            Charset fourthCharset = StandardCharsets.UTF_8;
            new String(fourthText, fourthCharset);
            if (!ParcelWriter.isEmpty(messageKey)) {
                // The response goes to a ResultCallback2 bound to the activity with code 0.
                ResultCallback2 callback = new ResultCallback2(activity, 0);
                // The request carries true, the message type, its targetId, which may have been
                // replaced above, and messageKey.
                app.request6.ReportRequest request = new app.request6.ReportRequest(true, type, targetId, messageKey, callback);
                HttpManager.getInstance().send(request);
            }
            handler.activity.dismissVoicePopup();
        } else if (x == 5) {
            ChatMessage item = holder.item;
            LetterChatActivity.MenuActionHandler handler = (LetterChatActivity.MenuActionHandler) holder.listener;
            // A null chat controller throws NullPointerException before anything is sent.
            LetterMessageHandler helper = handler.activity.chatController;
            Objects.requireNonNull(helper);
            String content = item.content;
            // RongAttachListener gets the response together with the controller and the message.
            RongAttachListener callback = new RongAttachListener(helper, item);
            SessionRequest request = new SessionRequest(content, callback);
            HttpManager.getInstance().send(request);
            handler.activity.dismissVoicePopup();
        }
    }
}
