/*
 * Pads the items of a three-column grid horizontally, choosing the padding from the adapter
 * position modulo 3 in units of 1dp. The left column gets 12dp on the left and 1dp on the right,
 * the middle column gets 7dp on each side, and the right column mirrors the left.
 */
package app.banner;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util5.DensityUtil;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int modPos = pos % 3;
        int offset = DensityUtil.dpToPx(1.0F);
        if (modPos == 0) {
            outRect.left = 12 * offset;
            outRect.right = offset;
        } else if (modPos == 1) {
            outRect.left = outRect.right = 7 * offset;
        } else if (modPos == 2) {
            outRect.left = offset;
            outRect.right = 12 * offset;
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
