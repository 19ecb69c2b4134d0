/*
 * Relays keyboard show and hide events to the chat input view. It first records the new visibility
 * on the view, then tells the view's callback, if one is set; the reported height is ignored.
 */
package app.chat.letter;

import app.text.KeyboardVisibilityHelper;

public class EditorPanelCallback implements KeyboardVisibilityHelper.KeyboardCallback {

    public final ChatInputView editor;

    public EditorPanelCallback(ChatInputView view) {
        this.editor = view;
    }

    @Override
    public void onKeyboardShown(int height) {
        // State is updated before the callback fires, so a listener that reads it sees the new
        // value.
        ChatInputView.setKeyboardShown(editor, true);
        ChatInputView.Callback2 callback = editor.callback;
        if (callback != null) {
            callback.onKeyboardChanged(true);
        }
    }

    @Override
    public void onKeyboardHidden(int height) {
        ChatInputView.setKeyboardShown(editor, false);
        ChatInputView.Callback2 callback = editor.callback;
        if (callback != null) {
            callback.onKeyboardChanged(false);
        }
    }
}
