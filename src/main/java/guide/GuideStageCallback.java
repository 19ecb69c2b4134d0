package guide;

import com.lorvavan.audio.room.max.presenter.gift.viewmodel.GiftPanelViewModel;

import app.util5.EventCallback;

/**
 * The answer to a gift guide stage report: records whether the report went through.
 */
public class GuideStageCallback implements EventCallback {
    public final GiftPanelViewModel viewModel;
    public boolean reported;

    public GuideStageCallback(GiftPanelViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onEvent(int eventId, Object eventData) {
        reported = eventId == 1;
    }
}
