/*
 * Puts the owning dialog's spacing to the left of every item except the first in a linear list, so
 * there is no leading gap.
 */
package app.dialog4;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearSpacingDecoration extends RecyclerView.ItemDecoration {
	public final ForbidReasonDialog dialog;

	public LinearSpacingDecoration(ForbidReasonDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
			return;
		}

		// A view being removed can report NO_POSITION (-1), and the > 0 test gives it no gap.
		int position = parent.getChildAdapterPosition(view);
		if (position > 0) {
			outRect.left = dialog.spacing;
		}
	}
}
