/*
 * Turns a (code, objects) event into work on the receiver chosen by kind. Some branches forward
 * the event to a UI handler as a Message or a posted ListUpdateRunnable, and the match branch
 * publishes config data to view model state. Kinds other than 0 to 4 go to the default branch,
 * which expects a TagSelectActivity.
 */
package app.bridge;

import android.os.Message;

import app.chat.letter.ChatRoomActivity;
import app.chat.letter.LetterChatActivity;

import com.app.sign.LMLMDailyCheckInDialog;
import com.lorvavan.match.persenter.MatchViewModel;

import app.net.request.TagSelectActivity;
import app.ui7.FloatingActivity;
import api3.ConfigRequest;
import api3.StatusRequest;
import collection.CollectionSearcher;

/** Event callback that handles a result for its receiver, chosen by {@code kind}. */
public final class ResultCallback implements app.util5.EventCallback {

    public final int kind; public final Object receiver;

    public ResultCallback(Object recv, int k_) { kind = k_; receiver = recv; }

    @Override
    public final void onEvent(int code, Object objects) { switch (kind) {
        default:
        { FloatingActivity activity = (TagSelectActivity) receiver;
            activity.handler.post(new ListUpdateRunnable(activity, code, objects, 4)); return; }
        case 0:
        {
            LetterChatActivity activity = (LetterChatActivity) receiver;
            Message message = activity.uiHandler.obtainMessage();
            // objects must be an Integer to be forwarded, and code is not used. Anything else,
            // null included, becomes arg1 -1; for example Integer 7 gives arg1 7, while a String
            // gives -1.
            if (objects instanceof Integer) {
                message.arg1 = ((Integer) objects).intValue();
            } else {
                message.arg1 = -1;
            }
            message.what = 301;
            activity.uiHandler.sendMessage(message);
            return;
        }
        case 1:
        {
            {
                LetterChatActivity activity = (ChatRoomActivity) receiver;
                activity.uiHandler.post(new ListUpdateRunnable(activity, code, objects, 0));
                return;
            }
        }
        case 2:
        { LMLMDailyCheckInDialog dialog = (LMLMDailyCheckInDialog) receiver;
            throw null; }
        case 3:
        {
            {
                CollectionSearcher searcher = (CollectionSearcher) receiver;
                searcher.mHandler.post(new ListUpdateRunnable(searcher, code, objects, 3));
                return;
            }
        }
        case 4:
        {
            MatchViewModel viewModel = (MatchViewModel) receiver;
            // Only code 1 with a ConfigInfo is handled; other events post nothing.
            if ((code == 1) && (objects instanceof ConfigRequest.ConfigInfo)) {
                ConfigRequest.ConfigInfo configInfo = (ConfigRequest.ConfigInfo) objects;
                viewModel.onlineState.postValue(configInfo);
                // first takes precedence over third. With first 2, the invite carries width 2 and
                // height second; with first 0 and third 3, it carries count 3. When both are 0 or
                // less, only onlineState is posted.
                if (configInfo.first > 0) {
                    StatusRequest.StatusInfo statusInfo = new StatusRequest.StatusInfo();
                    statusInfo.width = configInfo.first;
                    statusInfo.height = configInfo.second;
                    statusInfo.flag = true;
                    viewModel.inviteState.postValue(statusInfo);
                } else if (configInfo.third > 0) {
                    StatusRequest.StatusInfo statusInfo = new StatusRequest.StatusInfo();
                    statusInfo.flag = true;
                    statusInfo.count = configInfo.third;
                    viewModel.inviteState.postValue(statusInfo);
                }
            }
            return;
        }
    }}
}
