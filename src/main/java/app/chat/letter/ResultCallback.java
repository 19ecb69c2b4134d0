/*
 * Handles the result of a user lookup. On status 1 with a non-null RoomBean it stores the user on
 * the adapter and turns avatars on only when groupId is 1. It then posts work to the adapter's
 * handler that shows a FeedbackDialog for the current conversation and reports its state. That
 * step is skipped when no click callback is set or the activity is finishing or destroyed. Any
 * exception while building or showing the dialog is printed and ignored.
 */
package app.chat.letter;

import app.analytics3.FeedbackDialog;
import app.bridge.CallbackAdapter;
import app.bridge.ChatUtils;
import app.bridge2.AppBridge;
import app.context.AppGlobals;
import app.session4.RoomBean;
import app.util5.EventCallback;

import java.util.Objects;

public class ResultCallback implements EventCallback {

    public final ChatAdapter fragment;

    public ResultCallback(final ChatAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(int statusCode, Object result) {
        // Other status codes, and a null result, change nothing.
        if (statusCode == 1) {
            final RoomBean user = (RoomBean) result;
            if (user == null) return;
            fragment.loginUser = user;
            fragment.showAvatar = user.groupId == 1;
            fragment.handler.post(new Runnable() {
                @Override
                public void run() {
                    CallbackAdapter callbackAdapter = fragment.clickCallback;
                    if (callbackAdapter == null) return;
                    // The callback target must be the LetterChatActivity; the cast throws
                    // otherwise.
                    final LetterChatActivity activity = (LetterChatActivity) callbackAdapter.target;
                    if (activity.isFinishing() || activity.isDestroyed()) return;
                    final AppGlobals.Settings2 settings = AppGlobals.settings;
                    final String taskId = activity.conversation.taskId;
                    final ChatUtils instance = ChatUtils.instance;
                    Objects.requireNonNull((AppBridge) settings);
                    try {
                        final FeedbackDialog dialog = new FeedbackDialog(activity, 0, taskId, 3, instance);
                        // The dialog is shown only if it exists and is not already showing; the
                        // state is reported either way.
                        if (dialog.dialog != null && !dialog.dialog.isShowing()) {
                            dialog.dialog.show();
                        }
                        FeedbackDialog.reportState(3, 0, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
