// Stand-in for the Sobot customer support SDK's "leave a message" input panel (R8 moved it to package
// "fragments"); the app's listeners in chat.ui2 drive its text input and voice recording. No support server
// is rebuilt: the panel switches its views and times the recording.
package fragments;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Timer;
import java.util.TimerTask;

public class RecordPanel extends Fragment {

    public Context context;
    public final Handler timerHandler = new Handler(Looper.getMainLooper());

    public EditText inputEdit;
    public View sendButton;
    public View bottomPanel;
    public View inputArea;
    public View inputActions;
    public View inputExtras;
    public View recordArea;
    public View recordActions;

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

    public Context getPanelContext() {
        return getHostContext();
    }

    /** The send button shows once there is text to send. */
    public static void onInputTextChanged(RecordPanel panel) {
        if (panel.inputEdit == null || panel.sendButton == null) {
            return;
        }
        boolean hasText = panel.inputEdit.getText().toString().trim().length() > 0;
        panel.sendButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
    }

    public void hidePanels(boolean keepKeyboard, boolean keepRecord) {
        if (bottomPanel != null) {
            bottomPanel.setVisibility(View.GONE);
        }
        if (!keepRecord) {
            setVisible(recordArea, false);
            setVisible(recordActions, false);
        }
    }

    public void hideBottomPanel(View panel) {
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }

    public void showKeyboard(boolean show) {
        setVisible(inputArea, true);
        setVisible(inputActions, true);
        setVisible(recordArea, false);
        setVisible(recordActions, false);
        if (show && inputEdit != null) {
            inputEdit.requestFocus();
        }
    }

    public void prepareRecording() {
        stopRecordTimer();
        recordElapsed = 0;
        refreshRecordView(0, recordInfo);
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
