/*
 * Spaces items in a two-column RecyclerView. Every item gets a 12dp bottom gap, the first two
 * positions also get 20dp on top, and the 12dp gutter between columns is split between the two
 * neighbours.
 */
package ry;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.home.ListFragment;

import app.util5.DensityUtil;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public ItemSpacingDecoration(ListFragment fragment) {}

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        int top = 0;
        int left = 0;
        int bottom = DensityUtil.dpToPx(12.0F);
        int right = 0;
        if (position == 0 || position == 1) {
            top = DensityUtil.dpToPx(20.0F);
        }
        // Even positions form the left column and pad their right side, while odd ones pad their
        // left. For example, positions 2 and 3 each give half of 12dp, which together make one
        // full gutter.
        if (position % 2 == 0) {
            //left
            right = DensityUtil.dpToPx(12.0F) / 2;
        } else {
            //right
            left = DensityUtil.dpToPx(12.0F) / 2;
        }
        outRect.set(left, top, right, bottom);
    }
}
