/*
 * Smooth-scrolls a `RecyclerView` at a per-pixel speed of `TimeConstants.maxSeconds` divided by
 * the screen density in dpi. When the target view is found and the layout manager is a
 * `SpanLayoutManager`, the manager's offsets for the view's adapter position become the scroll
 * distance. The larger of the two offsets sets the duration. With any other layout manager, or
 * none, the action is left as it was, because the base implementation is not called.
 */
package app.ui7;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.feed2.TimeConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class RecyclerSmoothScroller extends LinearSmoothScroller {
    public RecyclerView recyclerView;

    public RecyclerSmoothScroller(@NonNull RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // `LinearSmoothScroller` multiplies this per-pixel time by the distance, so a higher dpi
        // gives a shorter time per pixel.
        return TimeConstants.maxSeconds / displayMetrics.densityDpi;
    }

    @Override
    public void onTargetFound(View view, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        if (layoutManager instanceof SpanLayoutManager) {
            SpanLayoutManager spanLayoutManager = (SpanLayoutManager) layoutManager;
            // The two entries are used as the x and y scroll distances to the target.
            int[] spanOffsets = spanLayoutManager.getSpanOffsets(this.recyclerView.getChildAdapterPosition(view));
            int i = spanOffsets[0];
            int i2 = spanOffsets[1];
            byte[] bs = {};
            byte[] key = {-23, 20};
            int length = bs.length;
            int keyLength = key.length;
            int k = 0;
            int j = 0;
            // XOR-decodes a string with a repeating key; the result is unused
            while (k < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                bs[k] ^= key[j];
                k++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(bs, charset);
            int i3 = TimeConstants.delayMillis;
            byte[] bs2 = {};
            byte[] key2 = {63, 80};
            int length2 = bs2.length;
            int keyLength2 = key2.length;
            int k2 = 0;
            int j2 = 0;
            while (k2 < length2) {
                if (j2 >= keyLength2) {
                    j2 = 0;
                }
                bs2[k2] ^= key2[j2];
                k2++;
                j2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            new String(bs2, charset2);
            // The duration follows the longer axis. Example: offsets (-120, 300) give 300, and the
            // time comes from `calculateTimeForScrolling(300)`; zero offsets give time 0, so the
            // action is not updated.
            int max = Math.max(Math.abs(i), Math.abs(i2));
            int calculateTimeForScrolling = calculateTimeForScrolling(max);
            if (calculateTimeForScrolling > 0) {
                // The base class's decelerate interpolator slows the motion as it nears the
                // target.
                action.update(i, i2, calculateTimeForScrolling, this.mDecelerateInterpolator);
            }
        }
    }
}
