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

    /**
     * The input view whose lastText snapshot, mention list, editor and buttons this watcher reads
     * and updates.
     */
    public final ChatInputView mentionView;

    public MentionTextWatcher(final ChatInputView mentionView) {
        this.mentionView = mentionView;
    }

    /**
     * Each call compares the new text with lastText from the previous call. lastText must be
     * refreshed on every path, or the next one-character comparison is off.
     */
    @Override
    public void afterTextChanged(Editable newEdit) {
        // the mention char at the cursor was deleted: remove the rest of that mention
        if (mentionView.lastText.length() - 1 == newEdit.length() &&
                mentionView.lastText.charAt(mentionView.inputEdit.getSelectionStart()) == mentionView.mentionChar) {
            // lastText is refreshed before the delete below. The nested change that delete causes
            // is then measured against the text without the mention character.
            mentionView.lastText = newEdit.toString();

            String content = mentionView.inputEdit.getText().toString();
            int keyPos = 0;
            int last = -1;
            // Keeps the highest start index found before the cursor. last stays -1 when nothing
            // matches, and then no text is removed.
            for (int i = 0; i < mentionView.mentionUsers.size(); i++) {
                String sub = content.substring(0, mentionView.inputEdit.getSelectionStart());
                StringBuilder builder = new StringBuilder();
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
                Objects.requireNonNull(mentionView.mentionUsers.get(i));
                final int t = sub.lastIndexOf(mentionText.append((String) null).toString());

                if (t != -1 && t > last) {
                    last = t;
                }
                keyPos = 0;
            }

            // Removes the span between the match and the cursor plus one character before it. For
            // example, last = 3 and cursor = 7 give a mention of length 3, and delete(3, 7).
            if (last >= 0) {
                String mention = content.substring(
                        last + 1,
                        mentionView.inputEdit.getSelectionStart());
                if (mention.length() > 0) {
                    if (mentionView.mentionUsers.size() > 0) {
                        Objects.requireNonNull(mentionView.mentionUsers.get(0));
                        throw new NullPointerException();
                    }
                    mentionView.inputEdit.getText().delete(mentionView.inputEdit.getSelectionStart() - mention.length() - 1,
                        mentionView.inputEdit.getSelectionStart());
                    mentionView.inputEdit.requestFocus();
                }
            }
        } else {
            // Exactly one character was added, and the character just before the cursor is '@'.
            // Requiring a selection above 0 keeps the charAt index from becoming -1.
            if (mentionView.lastText.length() + 1 == newEdit.length() && mentionView.inputEdit.getSelectionStart() > 0
                    && newEdit.toString().charAt(mentionView.inputEdit.getSelectionStart() - 1) == '@') {
                mentionView.callback.onAtTyped();
            }
            mentionView.lastText = newEdit.toString();
        }

        // Button state is recomputed from the editor contents after either branch above.
        final Editable nonNullEdit = mentionView.inputEdit.getEditableText();
        String newText = nonNullEdit != null ? nonNullEdit.toString() : "";
        final boolean isEmpty = TextUtils.isEmpty(newText);
        final Resources resources = mentionView.getResources();
        if (!TextUtils.isEmpty(newText)) {
            mentionView.clearButton.setVisibility(View.VISIBLE);
        } else {
            // Emoji and more buttons are only shown here, when the text is empty; this method
            // never hides them.
            mentionView.clearButton.setVisibility(View.GONE);
            mentionView.emojiButton.setVisibility(View.VISIBLE);
            mentionView.moreButton.setVisibility(View.VISIBLE);
        }
        mentionView.clearButton.setBackgroundResource(!isEmpty ? R.drawable.anv : R.drawable.anu);
        int color = resources.getColor(R.color.cc);
        // Empty text replaces the resource color with a color parsed from a string.
        // Color.parseColor throws IllegalArgumentException if the string is not a color.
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
        mentionView.clearButton.setTextColor(color);
        // The clear button only accepts taps while there is text to clear.
        mentionView.clearButton.setEnabled(!isEmpty);
    }

    @Override
    public void beforeTextChanged(CharSequence c, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence c, int start, int before, int count) {

    }
}
