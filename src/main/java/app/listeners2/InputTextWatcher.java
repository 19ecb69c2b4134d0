/*
 * Watches the search field and, after each edit, toggles the clear button, resets the results, and
 * starts a lookup once enough text is present.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import match.search.MatchSearchActivity;
import match.search.MatchSearchCallback;

import com.lorvavan.common.http.HttpManager;

import api3.KeyListRequest;

public class InputTextWatcher implements TextWatcher {

    public final MatchSearchActivity editor;

    public InputTextWatcher(MatchSearchActivity editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A null Editable leaves every view untouched.
        if (editable == null) {
            return;
        }


        MatchSearchActivity activity = this.editor;
        if (editable.toString().length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.GONE);
        }

        MatchSearchActivity searchActivity = this.editor;
        // Old results and the empty view are cleared on every change before deciding whether to
        // search, so short input shows neither.
        MatchSearchActivity.clearResults(searchActivity);
        MatchSearchActivity.setEmptyVisible(searchActivity, false);
        searchActivity = this.editor;
        // The six-character threshold counts the untrimmed text while the request sends the
        // trimmed text, so "abc   " passes the check and searches for "abc".
        if (editable.length() >= 6) {
            MatchSearchActivity.setProgressVisible(searchActivity, true);
            KeyListRequest request = new KeyListRequest(editable.toString().trim(), new MatchSearchCallback(searchActivity));
            HttpManager.getInstance().send(request);
        } else {
            MatchSearchActivity.setProgressVisible(searchActivity, false);
        }
    }
}
