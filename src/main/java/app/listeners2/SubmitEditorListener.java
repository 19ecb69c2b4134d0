/*
 * Handles the keyboard's search action on the query field, starting the same lookup as typing when
 * the trimmed query has at least six characters.
 */
package app.listeners2;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import match.search.MatchSearchActivity;
import match.search.MatchSearchCallback;

import com.lorvavan.common.http.HttpManager;

import api3.KeyListRequest;

public class SubmitEditorListener implements TextView.OnEditorActionListener {

    public final MatchSearchActivity editor;
    public SubmitEditorListener(MatchSearchActivity editor) {
        this.editor = editor;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false for other actions leaves them to the default IME handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        String query = v.getText().toString();
        // Only an accepted query returns true to consume the action; a shorter one returns false
        // without touching the results or the progress view.
        if (!TextUtils.isEmpty(query) && query.trim().length() >= 6) {
            MatchSearchActivity.clearResults(this.editor);
            MatchSearchActivity.setEmptyVisible(this.editor, false);
            MatchSearchActivity.setProgressVisible(this.editor, true);
            KeyListRequest request = new KeyListRequest(query.trim(), new MatchSearchCallback(this.editor));
            HttpManager.getInstance().send(request);
            return true;
        }

        return false;
    }
}
