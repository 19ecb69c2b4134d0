/*
 * LiveData observer for MatchPresenter whose behaviour is picked by the type given at
 * construction. Type 0 expects a Long update time; any other type expects a
 * ConfigRequest.ConfigInfo. The cast of arg relies on the two agreeing, so each instance must
 * observe LiveData of the matching value type.
 */
package app.match.action;

import android.view.View;

import androidx.lifecycle.Observer;

import com.lorvavan.match.persenter.MatchPresenter;

import api3.ConfigRequest;
import app.session4.SessionManager;

public final class MatchStatsObserver implements Observer {
    public final int type;

    public final MatchPresenter presenter;

    public MatchStatsObserver(MatchPresenter presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final void onChanged(Object arg) {
        switch (type) {
            case 0: {
                Long elapsedTime = (Long) arg;
                // The time is stored in the session before it is shown as text in the header.
                SessionManager.instance.setUpdateTime(elapsedTime);
                presenter.headerText.setAppText(String.valueOf(elapsedTime));
                return;
            }

            default: {
                ConfigRequest.ConfigInfo stats = (ConfigRequest.ConfigInfo) arg;
                int width = stats.first;
                int height = stats.second;
                // Status 0 with a positive first value shows the avatar, but only if the presenter
                // has not started; in that case, once it has started, visibility is left
                // unchanged. Every other case hides it with GONE.
                if (SessionManager.instance.getSession().status == 0
                        && width > 0) {
                    if (!presenter.hasStarted.get()) {
                        presenter.avatarLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    presenter.avatarLayout.setVisibility(View.GONE);
                }
                // The countdown starts with both values whichever branch ran.
                presenter.startCountdown(width, height);
                return;
            }
        }
    }
}
