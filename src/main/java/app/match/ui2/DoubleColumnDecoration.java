package app.match.ui2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.home3.RecommendFragment;
import app.util5.DensityUtil;

/** Spaces the two-column grid: 4dp around each cell, 8dp above the first row. */
public class DoubleColumnDecoration extends RecyclerView.ItemDecoration {
    public final RecommendFragment fragment;

    public DoubleColumnDecoration(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int space = DensityUtil.dp2px(4.0F);
        outRect.set(space, space, space, space);
        if (parent.getChildAdapterPosition(view) < 2) {
            outRect.top = DensityUtil.dp2px(8.0F);
        }
    }
}
