/*
 * When the keyboard appears, jumps the whisper chat list to item 0 with offset 0. Hiding the
 * keyboard does nothing.
 */
package app.whisper.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.text.KeyboardVisibilityHelper;

import com.lorvavan.audio.room.whisper.RoomWhisperChatActivity;

public class ScrollToTopListener implements
        KeyboardVisibilityHelper.KeyboardCallback{
    public final RoomWhisperChatActivity activity;
    public ScrollToTopListener(RoomWhisperChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        if (activity.recyclerView != null) {
            // The cast requires the list to use a LinearLayoutManager. A missing manager or list
            // is skipped, so the call is a no-op then.
            LinearLayoutManager layoutManager = (LinearLayoutManager) activity.recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    @Override
    public void onKeyboardHidden(int keyboardHeight) {}
}
