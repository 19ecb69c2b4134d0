package app.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The search box: an edit text that tells one listener of every change of its text.
 */
public class SearchEditText extends AppCompatEditText {

    /** Told of the text after each change; a listener overrides what it needs. */
    public interface TextChangeListener {
        default void onTextChanged(String text) {
        }
    }

    public TextChangeListener textChangeListener;

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the one listener; the watcher that feeds it is added on the first call. */
    public void setTextWatchListen(TextChangeListener listener) {
        if (textChangeListener == null) {
            addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (textChangeListener != null) {
                        textChangeListener.onTextChanged(s == null ? "" : s.toString());
                    }
                }
            });
        }
        textChangeListener = listener;
    }
}
