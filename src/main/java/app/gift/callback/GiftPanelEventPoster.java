/*
 * Callback that passes each event to the gift panel view model's handler. It wraps the view model,
 * event id, event data and the stored result callback in a RalmeNo and posts it, so the work runs
 * later through that handler rather than inline in the caller.
 */
package app.gift.callback;

import app.result.ResultCallback;
import app.util5.EventCallback;

import com.lorvavan.audio.room.max.presenter.gift.viewmodel.GiftPanelViewModel;

import tasks.RalmeNo;

public final class GiftPanelEventPoster implements EventCallback {

    public final GiftPanelViewModel viewModel;
    public final ResultCallback callback;

    public GiftPanelEventPoster(GiftPanelViewModel viewModel, ResultCallback resultCallback) {
        this.viewModel = viewModel;
        this.callback = resultCallback;
    }

    @Override
    public final void onEvent(int eventId, Object eventData) {
        RalmeNo sendHelper = new RalmeNo(viewModel, eventId, eventData, callback);
        viewModel.handler.post(sendHelper);
    }
}
