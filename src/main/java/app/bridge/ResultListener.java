/*
 * Maps an event result onto the receiver chosen by kind: it sets a flag, defers to DeferredAction,
 * or converts server objects into values posted to view models. Kinds other than 0, 1 and 2 go to
 * the default branch, which expects a ListViewModel.
 */
package app.bridge;

import android.text.TextUtils;
import android.util.Pair;

import app.chat.letter.LetterChatActivity;

import com.app.reseller.viewmodel.LMResellerViewModel;
import com.lorvavan.audio.room.whisper.RoomWhisperChatViewModel;

import app.net.request.BubbleStyle;

import app.home.ListViewModel;
import app.dispatch3.TaskInfo;
import app.session4.RoomBean;
import api3.ListRequest;

/** Event callback that handles a result for its receiver, chosen by {@code kind}. */
public final class ResultListener implements app.util5.EventCallback {

    public final int kind; public final Object receiver;

    public ResultListener(Object recv, int k_) { kind = k_; receiver = recv; }

    @Override
    public final void onEvent(int code, Object objects) { switch (kind) {
        case 0:
        {
            LetterChatActivity activity = (LetterChatActivity) receiver;
            String extraUserInfo = LetterChatActivity.EXTRA_USER_INFO;
            // Only a code of 1 marks the adapter as having a new message, and the flag is not
            // cleared here.
            if (code == 1) {
                activity.adapter.hasNewMessage = true;
            }
            return;
        }
        case 1:
        {
            LMResellerViewModel vm = (LMResellerViewModel) receiver;
            // The update is posted to the view model's handler as DeferredAction kind 1, which
            // itself checks for code 1 and an ItemListInfo payload.
            vm.handler.post(new DeferredAction(vm, code, objects, 1));
            return;
        }
        case 2:
        {
            RoomWhisperChatViewModel viewModel = (RoomWhisperChatViewModel) receiver;
            if (code == 1) {
                // objects is cast without a type check, so code 1 must come with a RoomBean or
                // null. A null bean leaves task null and posts nothing.
                RoomBean roomBean = (RoomBean) objects;
                String str = TaskInfo.TAG;
                TaskInfo task = null;
                fill: {
                    if (roomBean != null) {
                        task = new TaskInfo();
                        task.taskId = roomBean.taskId;
                        task.statusCode = roomBean.pageSize;
                        task.filePath = roomBean.filePath;
                        task.serverPort = roomBean.serverPort;
                        task.fileUrl = roomBean.fileUrl;
                        task.localPort = roomBean.localPort;
                        // portValue must parse as an int, since a NumberFormatException here is
                        // not caught and leaves onEvent.
                        task.port = Integer.parseInt(roomBean.portValue);
                        task.isDirectory = roomBean.isDirectory();
                        task.parentPath = roomBean.parentPath;
                        task.checksum = RoomBean.toGiftJson(roomBean);
                        if (!TextUtils.isEmpty(roomBean.errorCodeValue)) {
                            try {
                                task.errorCode = Integer.parseInt(roomBean.errorCodeValue);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                // A bad error code breaks out of the block after task is created,
                                // so the task is still posted, only without json. For example,
                                // errorCodeValue "x" leaves errorCode unset.
                                break fill;
                            }
                        }
                        task.json = BubbleStyle.getJSONStr(roomBean.getTheme());
                    }
                }
                if (task == null) {
                    return;
                }
                viewModel.roomInfo = task;
                task.fileType = 1;
                viewModel.roomInfoLive.postValue(task);
            }
            return;
        }
        default:
        {
            ListViewModel listViewModel = (ListViewModel) receiver;
            // Any other outcome, including a code other than 1 or a wrong result type, posts FALSE
            // with a null result, so observers get an answer either way.
            if ((code == 1) && (objects instanceof ListRequest.ListResult)) {
                listViewModel.resultLiveData.postValue(Pair.create(Boolean.TRUE, (ListRequest.ListResult) objects));
            } else {
                listViewModel.resultLiveData.postValue(Pair.create(Boolean.FALSE, null));
            }
            return;
        }
    }}
}
