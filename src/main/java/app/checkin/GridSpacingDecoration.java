/*
 * Sets per-item horizontal offsets for grid layouts, splitting a spacing value across columns by
 * column index. Other layout managers get no offsets.
 */
package app.checkin;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Items without an adapter position, such as views being removed, keep the offsets
        // RecyclerView passed in.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // 获取 RecyclerView 的 LayoutManager
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            // The column assumes one span per item, so items after a two-span entry are assigned
            // by index rather than by where they are actually placed.
            int column = position % spanCount;
            // 解码字符串，结果未使用
            byte[] firstBytes = {};
            byte[] firstKey = {97, 18};
            int index = 0;
            int keyIndex = 0;
            while (index < firstBytes.length) {
                if (keyIndex >= firstKey.length) {
                    keyIndex = 0;
                }
                firstBytes[index] ^= firstKey[keyIndex];
                index++;
                keyIndex++;
            }
            new String(firstBytes, StandardCharsets.UTF_8);
            byte[] secondBytes = {};
            byte[] secondKey = {-121, -107};
            index = 0;
            keyIndex = 0;
            while (index < secondBytes.length) {
                if (keyIndex >= secondKey.length) {
                    keyIndex = 0;
                }
                secondBytes[index] ^= secondKey[keyIndex];
                index++;
                keyIndex++;
            }
            new String(secondBytes, StandardCharsets.UTF_8);
            // With spacing 0 every offset computes to 0; the formulas below only matter for a
            // non-zero value.
            int spacing = 0;
            if (column == 0) {
                outRect.left = 0;
            } else {
                // With spacing 12 and three columns, column 1 gets a left of 12 - 4 = 8 and column
                // 2 a left of 12 - 8 = 4. Column 0 is pinned to 0.
                outRect.left = spacing - column * spacing / spanCount;
            }
            // With the same numbers, the right offsets are 4, 8 and 12 for columns 0, 1 and 2.
            // Integer division truncates, so spacing 10 over three columns gives 3, 6 and 10.
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the top is zeroed here; the bottom is not set.
            outRect.top = 0;
        }
    }
}
