package app.callback;

import app.profile.widget.EditPosterView;

import com.lorvavan.user.adapter.EditPosterAdapter;

/** Ties the poster grid's adapter to the view that holds it (its click listener, its list). */
public class PosterAdapterCallback implements EditPosterAdapter.EditPosterCallback {
    public final EditPosterView posterView;

    public PosterAdapterCallback(EditPosterView posterView) {
        this.posterView = posterView;
    }
}
