/*
 * Implements the empty EntryClickListener and keeps the SelvaFenPresenter it was built with.
 */
package app.selvafen;

public class SelvaFenEntryClickAdapter implements CountdownEntryView.EntryClickListener {
    public final SelvaFenPresenter presenter;

    public SelvaFenEntryClickAdapter(SelvaFenPresenter presenter) {
        this.presenter = presenter;
    }
}
