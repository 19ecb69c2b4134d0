/*
 * Adds a top offset to seat cells below the first row, sized as 16dp minus half of the space the
 * cell adds around the head image.
 */
package app.seat;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util5.DensityUtil;

import com.lorvavan.audio.room.max.presenter.beam.layout.LayoutType;

/**
 * 自定义的ItemDecoration类，用于指定itemview之间的间距
 */
public class SeatSpacingDecoration extends RecyclerView.ItemDecoration {
    public LayoutType layoutType;
    public int topOffset;

    public SeatSpacingDecoration(LayoutType layoutType) {
        int seatFramePadding = DensityUtil.dp2px(16.0F);
        this.layoutType = layoutType;
        // Example: if 16dp is 32px, with an item of 70px and a head image of 54px, the offset is
        // 32 - 16 / 2 = 24px. Integer division drops an odd half pixel.
        this.topOffset = seatFramePadding - (layoutType.getItemSize() - layoutType.getHeadImageSize()) / 2;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);// item position

        if (!layoutType.isHostSeat()) {
            // 指定间距
            if ((position / layoutType.getSpanSize() >= 1)) {
                outRect.top = topOffset;
            }
        } else if (layoutType.getSpanSize() != 0) {
            int totalPos = position == 0 ? 0 : position + 3 / layoutType.getSpanSize();
            if (totalPos >= 1) {
                outRect.top = topOffset;
            }
        }
    }

}
