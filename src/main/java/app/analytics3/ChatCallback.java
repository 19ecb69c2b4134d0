/*
 * Declares the hooks that chat, upload, call and photo-picking code reach through a single object.
 * These are lifecycle signals (start, resume, stop, destroy, refresh), result and event
 * notifications, and a few factories that build ChatMessage requests or a SelectPhotoDialog.
 * ChatLoader's shared instance from getInstance is built with type 0, so its payload is an
 * EmptyChatCallback until that public field is set to another implementation. Nothing in the
 * interface fixes an order of calls; any order comes from the implementation behind it.
 */
package app.analytics3;

import android.content.Context;
import android.os.Parcelable;

import androidx.core.util.Consumer;

import app.bridge.CallbackAdapter;
import app.chat.letter.ChatMessage;
import app.dispatch3.MessageCallback;
import app.dispatch3.MessageInfo;
import app.dispatch3.MessageItem;
import app.dispatch3.TaskInfo;
import app.link2.BaseSubscriber;
import app.link2.MessageSession;
import app.listener.StateListener;
import app.request6.MessageRequest2;
import app.session4.RoomBean;

import com.lorvavan.letter.view.photo.SelectPhotoDialog;
import com.lorvavan.videochat.msg.VideoChatCallSuccessMsg;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface ChatCallback {
    void onAck(MessageItem item);

    void onBatchResult(int i, ArrayList<String> arrayList, Integer num);

    void onEvent(CallbackAdapter CallbackAdapter);

    String getTitle(int i);

    String formatText(int a, int b, String text);

    void onMessageReceived(Message message);

    /**
     * The no-op implementation answers 0 here for every module name, so a caller cannot tell a
     * real zero from a missing implementation.
     */
    int parseCount(String moduleName);

    /**
     * This and the other two ChatMessage builders may return null, as the no-op implementation
     * does, so callers must check the result before using it.
     */
    ChatMessage buildRequestWithMap(MessageInfo message, TaskInfo task, Map<String, TaskInfo> maps, RoomBean config);

    void onDestroy();

    ChatMessage buildUploadRequest(Object source, String url, int type, long fileSize, TaskInfo task, RoomBean config, int status, String enclosingClass);

    void onMapUpdated(Map<String, TaskInfo> maps, TaskInfo current);

    void onError(Throwable error);

    Object getData();

    void onRestoreState(Parcelable item, int type);

    void onResume();

    void onStart();

    void onBindCall(MessageSession confOptions, MessageCallback callback);

    void onStop();

    ChatMessage buildRequest(MessageSession session);

    void onCallSuccess(VideoChatCallSuccessMsg confOptions);

    void onUpdateState(MessageItem item);

    void onSendMessage(int type, String moduleName, long messageId, long type2, long msgId, String buttonName, int index, MessageCallback callback);

    void onSelectItems(List<String> strings, int state);

    String getLabel(int type);

    void onItemClick(ChatMessageListener listener);

    void onUploadProgress(int i, String url, int moduleId, int type, int pageName, MessageCallback callback);

    void onListUpdated(List<String> list, int type, boolean flag);

    void onProfileUpdated(MessageRequest2 request6, MessageBuilder request5);

    void onMessageSent(ChatMessageListener listener, boolean flag);

    /**
     * May return null, so callers must not assume there is a dialog to show.
     */
    SelectPhotoDialog createPhotoDialog(Context context, int configuration, StateListener toast);

    void onAlbumChanged(BaseSubscriber subscriber);

    void onCallStatus(MessageSession confOptions, int i);

    void onRefresh();

    void onImagesSelected(ArrayList<String> arrayList, TaskInfo task);

    void onGiftSent(int giftId, String giftName, String giftIcon, long giftPrice, String giftBackground, MessageCallback callback);

    /**
     * The answer comes back only by calling the consumer, not as a return value. An implementation
     * that never calls it, like the no-op one, leaves the caller with no answer at all.
     */
    void onPermissionResult(Consumer<Boolean> consumer);
}
