// Stand-in for the Sobot customer support SDK's chat input panel (R8 moved it to package "fragments"); the
// app's listeners in chat.ui2 drive its text input and voice recording. No support server is rebuilt: the
// panel switches its views and times the recording.
package fragments;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Timer;
import java.util.TimerTask;

public class ChatInputPanel extends Fragment {

    /** The panel's text field: it can take the focus and bring up the keyboard. */
    public static class InputEdit extends EditText {
        public InputEdit(Context context) {
            super(context);
        }

        public void requestInputFocus() {
            requestFocus();
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(this, 0);
            }
        }
    }

    public Context context;
    public final Handler timerHandler = new Handler(Looper.getMainLooper());

    public InputEdit inputEdit;
    public View sendButton;
    public View plusButton;
    public ImageButton toggleButton;
    public View bottomPanel;
    public View recordArea;
    /** whether the panel shows the voice input instead of the text field */
    public boolean voiceMode;

    public ImageView recordImage;
    public TextView recordHint;
    public AnimationDrawable recordAnimation;
    public Timer recordTimer;
    public TimerTask recordTimerTask;
    /** milliseconds recorded so far */
    public int recordElapsed;
    public String recordInfo = "";
    public boolean recording;

    public Context getHostContext() {
        return context != null ? context : getContext();
    }

    public Context u2() {
        return requireContext();
    }

    /** The send button replaces the plus button once there is text to send. */
    public static void onInputTextChanged(ChatInputPanel panel) {
        if (panel.inputEdit == null) {
            return;
        }
        boolean hasText = panel.inputEdit.getText().toString().trim().length() > 0;
        setVisible(panel.sendButton, hasText);
        setVisible(panel.plusButton, !hasText);
    }

    public void toggleInputMode() {
        voiceMode = !voiceMode;
        setVisible(inputEdit, !voiceMode);
        setVisible(recordArea, voiceMode);
    }

    public void hidePanels(boolean keepKeyboard, boolean keepRecord) {
        setVisible(bottomPanel, false);
        if (!keepRecord) {
            setVisible(recordArea, false);
        }
    }

    public void hideBottomPanel(View panel) {
        setVisible(panel, false);
    }

    public void showKeyboard(boolean show) {
        voiceMode = false;
        setVisible(inputEdit, true);
        setVisible(recordArea, false);
        if (show && inputEdit != null) {
            inputEdit.requestInputFocus();
        }
    }

    public void startRecording(boolean start, int maxSeconds, int minSeconds, String info) {
        recording = start;
        recordInfo = info;
        if (!start) {
            stopRecordTimer();
        }
    }

    public void stopRecordTimer() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (recordTimerTask != null) {
            recordTimerTask.cancel();
            recordTimerTask = null;
        }
    }

    public void refreshRecordView(int elapsedMillis, String info) {
        if (recordHint != null) {
            recordHint.setText(elapsedMillis / 1000 + "\"" + (info == null ? "" : " " + info));
        }
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
