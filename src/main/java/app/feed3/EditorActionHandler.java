/*
 * Turns the keyboard's search action in SearchInputView into a submit call on its searchListener.
 */
package app.feed3;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.search.ui.SearchInputView;

public class EditorActionHandler implements TextView.OnEditorActionListener {
    public final SearchInputView owner;

    public EditorActionHandler(SearchInputView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other action returns false so the platform applies its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (owner.searchListener == null) {
                return false;
            }
            String text = v.getText().toString();
            if (TextUtils.isEmpty(text)) {
                // Empty text, like a missing listener, submits nothing and leaves the action
                // unconsumed.
                return false;
            }
            owner.searchListener.onSubmit(text);
            return true;
        }
        return false;
    }
}
