/*
 * Implements every ChatCallback hook as a no-op. Void hooks return at once without reading their
 * arguments, and value hooks hand back a fixed null, zero or empty string whatever they are given.
 * ChatLoader's int constructor stores one as the payload for any type other than 2, 6 or 8,
 * including the type 0 shared instance from getInstance. Code can therefore call the callback
 * before a real one is installed without checking the callback itself for null. Results still need
 * checking, since most value hooks give null.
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

public class EmptyChatCallback implements ChatCallback {
    /**
     * Void hooks like this one never read their arguments, so a null argument causes no error
     * here.
     */
    @Override
    public void onAck(MessageItem item) {}

    @Override
    public void onBatchResult(int i, ArrayList<String> arrayList, Integer num) {}

    @Override
    public void onEvent(CallbackAdapter CallbackAdapter) {}

    @Override
    public String getTitle(int i) {
        // Null rather than text, so a caller that shows the title directly has to handle null.
        return null;
    }

    @Override
    public String formatText(int a, int b, String text) {
        // Unlike getTitle and getLabel, this hook never returns null.
        return "";
    }

    @Override
    public void onMessageReceived(Message message) {}

    @Override
    public int parseCount(String moduleName) {
        // Zero for any input, null included, because the argument is never read.
        return 0;
    }

    @Override
    public ChatMessage buildRequestWithMap(MessageInfo message, TaskInfo task, Map<String, TaskInfo> maps, RoomBean config) {
        // No message is built, so a caller receiving this null must not dereference it or queue
        // it.
        return null;
    }

    @Override
    public void onDestroy() {}

    @Override
    public ChatMessage buildUploadRequest(Object source, String url, int type, long fileSize, TaskInfo task, RoomBean config, int status, String enclosingClass) {
        // The upload builder behaves the same way: no request, whatever the file size, status or
        // type.
        return null;
    }

    @Override
    public void onMapUpdated(Map<String, TaskInfo> maps, TaskInfo current) {}

    @Override
    public void onError(Throwable error) {}

    @Override
    public Object getData() {
        // No data object exists in the no-op version, so getData gives null on every call.
        return null;
    }

    @Override
    public void onRestoreState(Parcelable item, int type) {}

    @Override
    public void onResume() {}

    @Override
    public void onStart() {}

    @Override
    public void onBindCall(MessageSession confOptions, MessageCallback callback) {}

    @Override
    public void onStop() {}

    @Override
    public ChatMessage buildRequest(MessageSession session) {
        return null;
    }

    @Override
    public void onCallSuccess(VideoChatCallSuccessMsg confOptions) {}

    @Override
    public void onUpdateState(MessageItem item) {}

    @Override
    public void onSendMessage(int type, String moduleName, long messageId, long type2, long msgId, String buttonName, int index, MessageCallback callback) {}

    @Override
    public void onSelectItems(List<String> strings, int state) {}

    @Override
    public String getLabel(int type) {
        // Null like getTitle, so labels need the same null handling.
        return null;
    }

    @Override
    public void onItemClick(ChatMessageListener listener) {}

    @Override
    public void onUploadProgress(int i, String url, int moduleId, int type, int pageName, MessageCallback callback) {}

    @Override
    public void onListUpdated(List<String> list, int type, boolean flag) {}

    @Override
    public void onProfileUpdated(MessageRequest2 request6, MessageBuilder messageRequest5) {}

    @Override
    public void onMessageSent(ChatMessageListener listener, boolean flag) {}

    @Override
    public SelectPhotoDialog createPhotoDialog(Context context, int i, StateListener dismissCallback) {
        // No dialog is created, and the StateListener passed in is never called.
        return null;
    }

    @Override
    public void onAlbumChanged(BaseSubscriber subscriber) {}

    @Override
    public void onCallStatus(MessageSession confOptions, int i) {}

    @Override
    public void onRefresh() {}

    @Override
    public void onImagesSelected(ArrayList<String> arrayList, TaskInfo task) {}

    /**
     * The gift details and the MessageCallback are ignored, so that callback never fires.
     */
    @Override
    public void onGiftSent(int giftId, String giftName, String giftIcon, long giftPrice, String giftBackground, MessageCallback callback) {}

    /**
     * The consumer is never invoked, so neither true nor false is reported back to the caller.
     */
    @Override
    public void onPermissionResult(Consumer<Boolean> consumer) {}
}
