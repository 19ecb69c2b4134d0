/*
 * Watches the chat input so that deleting the placeholder character after a mention removes the
 * whole mention and its entry in atUsers. Each new text is compared with panel.pendingText, the
 * text from the previous change, which is refreshed after every edit so the one-character length
 * checks keep working.
 */
package app.chat.letter;

import android.text.Editable;
import android.text.TextWatcher;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class MentionTextWatcher2 implements TextWatcher {

    public final ChatInputBar panel;

    public MentionTextWatcher2(ChatInputBar panel) {
        this.panel = panel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The deletion test reads the old text at the new cursor position, which is where the removed
     * character used to be.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // one char was deleted at the cursor and it was the placeholder char
        if (panel.pendingText.length() - 1 == s.length() &&
                panel.pendingText.charAt(panel.inputEdit.getSelectionStart()) == panel.placeholderChar) {
            panel.pendingText = s.toString();

            String filteredString = panel.inputEdit.getText().toString();

            // last mention of a known user before the cursor
            int atIndex = -1;
            for (int i = 0; i < panel.atUsers.size(); i++) {
                String prefix = filteredString.substring(0, panel.inputEdit.getSelectionStart());
                StringBuilder builder = new StringBuilder();
                // Each pass builds a one-character marker by XOR of data with key and appends the
                // user's name; lastIndexOf on the text before the cursor gives that mention's
                // latest start, and the largest start over all users wins.
                byte[] data = {-120};
                byte[] key = {-56, -119};
                int p = 0;
                int q = 0;
                while (p < 1) {
                    if (q >= 2) {
                        q = 0;
                    }
                    data[p] ^= key[q];
                    p++;
                    q++;
                }
                Charset charset = StandardCharsets.UTF_8;
                int index = prefix.lastIndexOf(builder.append(new String(data, charset))
                        .append(panel.atUsers.get(i).name).toString());
                if (index != -1 && index > atIndex) {
                    atIndex = index;
                }
            }

            if (atIndex >= 0) {
                // The name skips the single marker character. Example: a marker at 3 and the
                // cursor at 7 give the name from 4 to 7, and the delete below removes from 7 - 3 -
                // 1 = 3 up to 7, marker included.
                String name = filteredString.substring(atIndex + 1, panel.inputEdit.getSelectionStart());
                if (name.length() > 0) {
                    for (int i = 0; i < panel.atUsers.size(); i++) {
                        if (panel.atUsers.get(i).name.equals(name)) {
                            panel.atUsers.remove(i);
                            break;
                        }
                    }
                    panel.inputEdit.getText().delete(panel.inputEdit.getSelectionStart() - name.length() - 1,
                            panel.inputEdit.getSelectionStart());
                    panel.inputEdit.requestFocus();
                    return;
                }
            }
        }

        // Typing exactly one character that turns out to be '@' before the cursor requires
        // clickCallBack; a null callback throws NullPointerException here.
        if (panel.pendingText.length() + 1 == s.length() && panel.inputEdit.getSelectionStart() > 0 &&
                s.toString().charAt(panel.inputEdit.getSelectionStart() - 1) == '@') {
            Objects.requireNonNull(panel.clickCallBack);
        }

        panel.pendingText = s.toString();
    }
}
