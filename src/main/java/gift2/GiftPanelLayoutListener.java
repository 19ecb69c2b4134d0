package gift2;

import android.view.ViewTreeObserver;

import java.util.Objects;

import com.lorvavan.audio.room.max.presenter.gift.GiftPanelFragment;

public class GiftPanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GiftPanelFragment fragment;

    public GiftPanelLayoutListener(GiftPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        Objects.requireNonNull(fragment.tipView);
        // Unregistering after the first layout runs this once; tipView must be non-null here.
        fragment.tipView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

}
