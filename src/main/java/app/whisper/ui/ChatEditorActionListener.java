/*
 * Handles the keyboard's send action in the whisper chat input. It takes the typed text, clears
 * the field, and passes a new message request to the chat loader's payload. The request is built
 * from the view model's room uid and room id. Any other editor action returns false, so the
 * default handling runs.
 */
package app.whisper.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;
import app.request6.MessageRequest2;

import com.lorvavan.audio.room.whisper.RoomWhisperChatActivity;
import com.lorvavan.audio.room.whisper.RoomWhisperChatViewModel;
import com.lorvavan.letter.message.rong.MsgScene;

public final class ChatEditorActionListener implements TextView.OnEditorActionListener {

    public final RoomWhisperChatActivity activity;

    public ChatEditorActionListener(RoomWhisperChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view,
                                        int key, KeyEvent keyEvent) {
        if (key == EditorInfo.IME_ACTION_SEND) {
            // The first check skips clearing when the field is empty. The trimmed check after
            // clearing drops whitespace-only input, so "  " clears the field but sends nothing.
            if (!TextUtils.isEmpty(activity.inputEdit.getText())) {
                String content = activity.inputEdit.getText().toString().trim();
                activity.inputEdit.setAppText("");
                if (!TextUtils.isEmpty(content)) {
                    RoomWhisperChatViewModel viewModel = activity.viewModel;
                    MessageRequest2 request = new MessageRequest2(viewModel.roomInfo.uid,
                            viewModel.roomInfo.roomId, content, 1, MsgScene.IM.getScene());
                    // The send time is stamped locally before the request is handed on.
                    request.sendTime = System.currentTimeMillis();
                    ((ChatCallback) ChatLoader.getInstance().payload).onProfileUpdated(request,
                            new androidx.constraintlayout.core.state.a_2(viewModel, 15));
                }
            }
            // The send action is consumed even when nothing was sent.
            return true;
        }
        return false;
    }
}
