/*
 * A chat text input view that only forwards the two XML-inflation constructors to BaseInputView
 * and adds no behavior of its own.
 */
package app.chat.letter;

import app.widget.BaseInputView;

import android.content.Context;
import android.util.AttributeSet;

public class ChatInputField extends BaseInputView {

    public ChatInputField(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public ChatInputField(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

}
