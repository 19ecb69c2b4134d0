/*
 * An LMAppCompatEditText with two constructors and two emoji setters whose bodies are empty, so
 * calling either setter leaves the field's state and look unchanged.
 */
package app.chat.letter;

import android.content.Context;
import android.util.AttributeSet;

import com.lorbenix.lmviewcomponent.edittext.LMAppCompatEditText;

public class EmojiEditText extends LMAppCompatEditText {

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUseSystemDefault(boolean useSystemDefault) {

    }

    public void setEmojiconSize(int dpSize) {

    }
}
