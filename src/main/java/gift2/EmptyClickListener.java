/*
 * Click listener with one shared INSTANCE whose onClick only reads GiftPanelFragment's default
 * index and does nothing else.
 */
package gift2;

import android.view.View;

import com.lorvavan.audio.room.max.presenter.gift.GiftPanelFragment;

public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View v) {
        int index = GiftPanelFragment.DEFAULT_INDEX;
    }
}
