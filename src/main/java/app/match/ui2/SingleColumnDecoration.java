package app.match.ui2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.home3.RecommendFragment;
import app.util5.DensityUtil;

/** Spaces the single-column list: 8dp between entries and at the sides. */
public class SingleColumnDecoration extends RecyclerView.ItemDecoration {
    public final RecommendFragment fragment;

    public SingleColumnDecoration(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int space = DensityUtil.dp2px(8.0F);
        outRect.set(space, parent.getChildAdapterPosition(view) == 0 ? space : 0, space, space);
    }
}
