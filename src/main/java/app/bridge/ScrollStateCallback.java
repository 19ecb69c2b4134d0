/*
 * Reacts to the soft keyboard on the letter chat screen. When the keyboard is shown, it sets the
 * chat adapter's initialized flag and calls scrollToTop if the adapter has a RecyclerView; when it
 * is hidden, it clears the flag. A null adapter is ignored in both cases.
 */
package app.bridge;

import app.chat.letter.ChatAdapter;
import app.chat.letter.LetterChatActivity;
import app.text.KeyboardVisibilityHelper;

public class ScrollStateCallback implements KeyboardVisibilityHelper.KeyboardCallback {
    public final LetterChatActivity activity;

    public ScrollStateCallback(LetterChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown(int height) {
        ChatAdapter adapter = activity.adapter;
        if (adapter != null) {
            adapter.initialized = true;
            // Without a RecyclerView only the flag changes, and no scroll is attempted.
            if (adapter.recyclerView != null) {
                adapter.scrollToTop();
            }
        }
    }

    @Override
    public void onKeyboardHidden(int height) {
        ChatAdapter adapter = activity.adapter;
        if (adapter != null) {
            adapter.initialized = false;
        }
    }
}
