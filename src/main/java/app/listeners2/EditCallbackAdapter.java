/*
 * Implements ScrollSearchView.Callback over a stored MatchSearchActivity, declaring no callback
 * methods of its own.
 */
package app.listeners2;

import app.widget.ScrollSearchView;
import match.search.MatchSearchActivity;

public class EditCallbackAdapter implements ScrollSearchView.Callback {

    public final MatchSearchActivity editor;

    public EditCallbackAdapter(MatchSearchActivity editor) {
        this.editor = editor;
    }
}
