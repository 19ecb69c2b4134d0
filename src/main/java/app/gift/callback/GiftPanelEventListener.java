/*
 * Callback that posts an EventPostRunnable built from the event code to the gift panel view
 * model's handler on each event, and drops the event parameter.
 */
package app.gift.callback;

import app.util5.EventCallback;

import com.lorvavan.audio.room.max.presenter.gift.viewmodel.GiftPanelViewModel;

public class GiftPanelEventListener implements EventCallback {

    public final GiftPanelViewModel viewModel;

    public GiftPanelEventListener(GiftPanelViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onEvent(int event, Object param) {
        viewModel.handler.post(new EventPostRunnable(event));
    }
}
