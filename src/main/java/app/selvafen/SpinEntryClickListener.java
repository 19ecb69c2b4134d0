/*
 * Handles a tap on a countdown entry view by hiding that view, reporting a spin-entry click when a
 * room config exists, and opening the presenter's dialog. The debounce timestamp is updated on
 * every tap, allowed or not, so a rapid series of taps stays ignored until a long enough gap.
 */
package app.selvafen;

import android.view.View;

import app.modules.ModuleHostDelegate;
import app.util3.ScrollHelper;

import com.lorvavan.audio.room.point.RoomOperatePoint;

public class SpinEntryClickListener implements View.OnClickListener {
    public final CountdownEntryView host;

    public SpinEntryClickListener(CountdownEntryView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (this.host.entryClickListener != null) {
            // The cast assumes the host's entryClickListener is a SelvaFenEntryClickAdapter.
            SelvaFenEntryClickAdapter selvaFenEntryClickAdapter =
                    (SelvaFenEntryClickAdapter) this.host.entryClickListener;
            long currentTimeMillis = System.currentTimeMillis();
            // ignore clicks that come within 500 ms of the previous one
            boolean clickAllowed = currentTimeMillis - ScrollHelper.timestamp >= 500;
            ScrollHelper.timestamp = currentTimeMillis;
            if (clickAllowed) {
                CountdownEntryView countdownEntryView =
                        selvaFenEntryClickAdapter.presenter.entryView;
                if (countdownEntryView != null) {
                    // 8 is View.GONE, so the entry view is hidden and frees its space.
                    countdownEntryView.setVisibility(8);
                }
                ModuleHostDelegate roomController = selvaFenEntryClickAdapter.presenter.presenter;
                if (roomController != null) {
                    if (roomController.getRoomConfig() != null) {
                        RoomOperatePoint.report(selvaFenEntryClickAdapter.presenter.presenter.getRoomConfig(),
                                RoomOperatePoint.RoomOperateType.LUKEY_SPIN_ENTRYVIEW_CLICK);
                    }
                    // The dialog opens whenever the room controller exists, even when there is no
                    // room config to report.
                    selvaFenEntryClickAdapter.presenter.showDialog();
                }
            }
        }
    }
}
