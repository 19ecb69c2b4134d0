/*
 * Click handler that finishes its BlackListActivity on every click, closing that screen.
 */
package app.listeners;

import android.view.View;

import app.contact.BlackListActivity;

public class PresenterClickListener implements View.OnClickListener {
    public final BlackListActivity presenter;

    public PresenterClickListener(BlackListActivity commentsPresenter) {
        this.presenter = commentsPresenter;
    }

    @Override
    public void onClick(View view) {
        this.presenter.finish();
    }
}
