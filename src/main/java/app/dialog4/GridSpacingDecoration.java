/*
 * Spaces a two-column grid: positions 1 and 3 get a 9dp left gap, and every position from 2 on
 * gets an 18dp top gap below the first row.
 */
package app.dialog4;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util5.DensityUtil;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	public GridSpacingDecoration(ForbidReasonDialog dialog) {
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
			return;
		}

		int position = parent.getChildAdapterPosition(view);
		// For example, position 3 gets both gaps, position 2 only the top gap, and position 0
		// none.
		if (position == 1 || position == 3) {
			outRect.left = DensityUtil.dpToPx(9.0F);
		}
		if (position > 1) {
			outRect.top = DensityUtil.dpToPx(18.0F);
		}
	}
}
