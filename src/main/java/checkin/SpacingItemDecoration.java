package checkin;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.sign.LMLMDailyCheckInDialog;

import app.util5.DensityUtil;

/**
 * Even gaps around the day cards of the daily check-in grid.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final LMLMDailyCheckInDialog dialog;
    public final int spacing = DensityUtil.dpToPx(4);

    public SpacingItemDecoration(LMLMDailyCheckInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
