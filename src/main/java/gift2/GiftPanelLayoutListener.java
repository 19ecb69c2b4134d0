package gift2;

import android.view.ViewTreeObserver;

import app.layout.Constants;
import com.lorvavan.audio.room.max.presenter.gift.GiftPanelFragment;

public class GiftPanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GiftPanelFragment fragment;

    public GiftPanelLayoutListener(GiftPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        Constants.prepare(fragment.tipView);
        // Unregistering after the first layout makes prepare run once; tipView must be non-null
        // here.
        fragment.tipView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

}
