/*
 * Touch listener for the letter chat screen that reads the activity's input bar and always returns
 * false, so the touch is never consumed and the view's normal handling still runs.
 */
package app.bridge;

import android.view.MotionEvent;
import android.view.View;

import app.chat.letter.ChatInputBar;
import app.chat.letter.LetterChatActivity;

public final class TouchListener implements View.OnTouchListener {
    /**
     * Activity whose input bar is read on each touch.
     */
    public final LetterChatActivity activity;

    public TouchListener(LetterChatActivity letterChatActivity) {
        this.activity = letterChatActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ChatInputBar chatInputBar = this.activity.inputBar;
        return false;
    }
}
