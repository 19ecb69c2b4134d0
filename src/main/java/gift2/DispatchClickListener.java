/*
 * Click listener whose behaviour depends on an action code. Code 0 does no visible work, and any
 * other code writes a log entry through ShareManager's logger. NO_OP and LOG_ONLY are shared
 * instances for codes 0 and 1.
 */
package gift2;

import android.view.View;

import app.stats.report.ShareManager;
import app.ui8.UiConstants;

import com.lorvavan.audio.room.max.presenter.gift.GiftPanelFragment;

public final class DispatchClickListener implements View.OnClickListener {
    public static final DispatchClickListener NO_OP = new DispatchClickListener(0);
    public static final DispatchClickListener LOG_ONLY = new DispatchClickListener(1);
    public final int action;

    public DispatchClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                int index = GiftPanelFragment.DEFAULT_INDEX;
                break;
            }
            // Any code other than 0, not only 1, takes this logging branch.
            default: {
                int code = UiConstants.DEFAULT_CODE;
                ShareManager.logger.log("");
                break;
            }
        }
    }
}
