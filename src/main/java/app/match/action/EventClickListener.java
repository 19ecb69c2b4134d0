/*
 * Click handler that posts an IntBox holding 4 to the shared EventDispatcher instance, so every
 * subscriber to that event type is notified of the click.
 */
package app.match.action;

import android.view.View;

import com.lorvavan.match.persenter.MatchPresenter;

import bus.EventDispatcher;
import app.model9.IntBox;

public class EventClickListener implements View.OnClickListener {

    public EventClickListener(MatchPresenter presenter) {
    }

    @Override
    public void onClick(View v) {
        EventDispatcher.getInstance().post(new IntBox(4));
    }
}
