/*
 * Keeps mentions and the send controls in step with the chat input text. After each edit it
 * compares the text with the view's pendingText. If exactly one character was removed and that
 * character in the old text, at the cursor, was the separator, it deletes the rest of that mention
 * before the cursor and drops the member from atMembers. If exactly one character was added and it
 * is '@' just before the cursor, it notifies the callback. It then shows the send button when
 * there is text, or hides it and shows the emoji and voice buttons when there is none. Finally it
 * sets the button's background, text color and enabled state to match.
 */
package app.chat.letter;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Mention edittext watcher when text changed
 */

public class MentionTextWatcher implements TextWatcher {

    public final ChatInputView mentionView;

    public MentionTextWatcher(final ChatInputView mentionView) {
        this.mentionView = mentionView;
    }

    /**
     * Each call compares the new text with pendingText from the previous call. pendingText must be
     * refreshed on every path, or the next one-character comparison is off.
     */
    @Override
    public void afterTextChanged(Editable newEdit) {
        // the mention char at the cursor was deleted: remove the rest of that mention
        if (mentionView.pendingText.length() - 1 == newEdit.length() &&
                mentionView.pendingText.charAt(mentionView.editText.getSelectionStart()) == mentionView.separator) {
            // pendingText is updated before the delete below; that delete fires this watcher
            // again, and the nested call then compares against the already shortened text.
            mentionView.pendingText = newEdit.toString();

            String content = mentionView.editText.getText().toString();
            int keyPos = 0;
            int last = -1;
            // For each member, finds the last occurrence before the cursor of a one-character
            // prefix followed by the member name; last keeps the rightmost start over all members,
            // or -1 if none match.
            for (int i = 0; i < mentionView.atMembers.size(); i++) {
                String sub = content.substring(0, mentionView.editText.getSelectionStart());
                StringBuilder builder = new StringBuilder();
                // The prefix character is made by XORing this single byte with the first mask byte
                // and decoding it as UTF-8; keyPos is reset after each member, so every member
                // uses the same prefix.
                byte[] prefix = {-32};
                byte[] mask = {-96, 77};
                for (int pos = 0; pos < 1; pos++, keyPos++) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    prefix[pos] ^= mask[keyPos];
                }
                Charset charset = StandardCharsets.UTF_8;
                StringBuilder mentionText = builder.append(new String(prefix, charset));
                // A null entry in atMembers throws NullPointerException here.
                Objects.requireNonNull(mentionView.atMembers.get(i));
                final int t = sub.lastIndexOf(mentionText.append(mentionView.atMembers.get(i)).toString());

                if (t != -1 && t > last) {
                    last = t;
                }
                keyPos = 0;
            }

            // Example: text "hi Pbob", where P is the prefix character, with the cursor at 7 after
            // the separator was removed: last = 3, mention = "bob", and chars 3 to 7 are deleted.
            if (last >= 0) {
                String mention = content.substring(
                        last + 1,
                        mentionView.editText.getSelectionStart());
                if (mention.length() > 0) {
                    if (mentionView.atMembers.size() > 0) {
                        Objects.requireNonNull(mentionView.atMembers.get(0));
                        // remove matches by equals; if the text between the prefix and the cursor
                        // is not exactly a member name, no entry is removed but the text is still
                        // deleted.
                        mentionView.atMembers.remove(mention);
                    }
                    mentionView.editText.getText().delete(mentionView.editText.getSelectionStart() - mention.length() - 1,
                        mentionView.editText.getSelectionStart());
                    mentionView.editText.requestFocus();
                }
            }
        } else {
            // Fires only for a single added character with the cursor past position 0, so
            // charAt(cursor - 1) stays in range.
            if (mentionView.pendingText.length() + 1 == newEdit.length() && mentionView.editText.getSelectionStart() > 0
                    && newEdit.toString().charAt(mentionView.editText.getSelectionStart() - 1) == '@') {
                mentionView.callback.onAtTyped();
            }
            mentionView.pendingText = newEdit.toString();
        }

        final Editable nonNullEdit = mentionView.editText.getEditableText();
        // A null editable counts as empty text.
        String newText = nonNullEdit != null ? nonNullEdit.toString() : "";
        final boolean isEmpty = TextUtils.isEmpty(newText);
        final Resources resources = mentionView.getResources();
        if (!TextUtils.isEmpty(newText)) {
            mentionView.sendView.setVisibility(View.VISIBLE);
        } else {
            mentionView.sendView.setVisibility(View.GONE);
            mentionView.emojiButton.setVisibility(View.VISIBLE);
            mentionView.voiceButton.setVisibility(View.VISIBLE);
        }
        // The background is anv when there is text and anu when there is none.
        mentionView.sendView.setBackgroundResource(!isEmpty ? R.drawable.anv : R.drawable.anu);
        // The color starts as the cc resource; for empty text it is replaced by a color parsed
        // from a 7-byte array XORed with a two-byte mask that repeats over it, then decoded as
        // UTF-8.
        int color = resources.getColor(R.color.cc);
        if (isEmpty) {
            byte[] colorText = {109, 76, 12, 76, 12, 76, 12};
            byte[] colorMask = {78, 123};
            int pos = 0;
            int maskPos = 0;
            while (pos < 7) {
                if (maskPos >= 2) {
                    maskPos = 0;
                }
                colorText[pos] ^= colorMask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            color = Color.parseColor(new String(colorText, charset));
        }
        mentionView.sendView.setTextColor(color);
        mentionView.sendView.setEnabled(!isEmpty);
    }

    @Override
    public void beforeTextChanged(CharSequence c, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence c, int start, int before, int count) {

    }
}
