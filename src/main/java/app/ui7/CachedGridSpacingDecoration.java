/*
 * Spaces grid items by remembering, for each adapter position, how many spans its row has filled
 * so far, the right offset it was given, and whether it gets top spacing. Each call reads the
 * entry for the previous position and writes one for its own, so offsets come out right only when
 * positions are measured in order from 0. A position whose predecessor has no entry keeps the
 * offsets set by super. Nested Triple2 is the mutable record stored in the cache.
 */
package app.ui7;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.text.ConvertHelper;

public class CachedGridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Keyed by adapter position: first is the running span total of the row up to and including
     * that item, second its right offset, third its top-spacing flag.
     */
    public Map<Integer, Triple2<Integer, Integer, Boolean>> spanCache = new HashMap<>();
    public final int spanCount;
    public final int spacing;

    public CachedGridSpacingDecoration(int spanCount, int spacing) {
        // A non-positive span count is rejected here, because it would otherwise divide by zero
        // when blockWidth is computed.
        if (spanCount <= 0) {
            // XOR-decode the exception message
            byte[] message = {};
            byte[] key = {-38, -11};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                message[i] ^= key[k];
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }

        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int recyclerViewWidth = parent.getWidth();
        // No offsets and no cache entry are produced before the list has a width.
        if (recyclerViewWidth <= 0) return;
        int itemPosition = parent.getChildAdapterPosition(view);
        boolean newLine = true;
        // Span size comes from the grid's span lookup; any other layout manager counts every item
        // as one span.
        int spanSize = parent.getLayoutManager() instanceof GridLayoutManager ?
                ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup().getSpanSize(itemPosition) :
                1;
        int blockWidth = recyclerViewWidth / spanCount;
        int eachSpacing = ConvertHelper.solveInt(spanCount + 1, spacing, recyclerViewWidth, spanCount);
        // Both widths use this item's own span size, read before spanSize is turned into the row's
        // running total below.
        int blockCalculatedWidth = blockWidth * spanSize;
        int displayItemWidth = eachSpacing * spanSize + spacing * (spanSize - 1);

        if (itemPosition == 0) {
            outRect.left = spacing;
        } else {
            Triple2<Integer, Integer, Boolean> lastData = spanCache.get(itemPosition - 1);
            if (lastData == null) return;
            int lastSpanSize = lastData.first;
            // The flag is inherited along a row, so only first-row items get top spacing; once a
            // row wraps it becomes false and stays false for later rows.
            newLine = lastData.third;
            // With spanCount 3, a running total of 2 plus a span of 2 gives 4, so the item starts
            // a new row; a span of 1 gives 3 and it stays on the row.
            if (lastSpanSize + spanSize > spanCount) {
                outRect.left = spacing;
                newLine = false;
            } else {
                int lastSpacingRight = lastData.second;
                // Makes up whatever the previous item's right offset left of spacing, so the gap
                // between neighbours is exactly spacing.
                outRect.left = spacing - lastSpacingRight;
                spanSize = lastSpanSize + spanSize;
            }
        }
        // An item that completes the row gets full spacing on its right; otherwise the right
        // offset is what remains of its width share after the displayed width and its left offset.
        outRect.right = spanSize == spanCount ?
                spacing :
                blockCalculatedWidth - displayItemWidth - outRect.left;
        outRect.top = newLine ? spacing : 0;
        outRect.bottom = spacing;
        int spacingRight = outRect.right;
        Triple2<Integer, Integer, Boolean> data = spanCache.get(itemPosition);
        // Existing entries are updated in place, so repeated layout passes do not allocate new
        // records.
        if (data == null) {
            spanCache.put(itemPosition, new Triple2<>(spanSize, spacingRight, newLine));
        } else {
            data.first = spanSize;
            data.second = spacingRight;
            data.third = newLine;
        }
    }

    public static class Triple2<F, S, T> {
        @Nullable
        public F first;
        @Nullable
        public S second;
        @Nullable
        public T third;

        public Triple2(@Nullable F first, @Nullable S second, @Nullable T third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Triple2)) return false;
            Triple2 p = (Triple2) o;
            return ObjectsCompat.equals(p.first, this.first) &&
                    ObjectsCompat.equals(p.second, this.second) &&
                    ObjectsCompat.equals(p.third, this.third);
        }

        @Override
        public int hashCode() {
            // XOR of the three hashes with null counting as 0, so triples that are equal also hash
            // the same.
            return (first == null ? 0 : first.hashCode()) ^
                    (second == null ? 0 : second.hashCode()) ^
                    (third == null ? 0 : third.hashCode());
        }

        @NonNull
        @Override
        public String toString() {
            // XOR-decode the prefix and suffix
            byte[] prefix = {};
            byte[] prefixKey = {-38, 36};
            for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                if (k >= prefixKey.length) {
                    k = 0;
                }
                prefix[i] ^= prefixKey[k];
            }
            byte[] suffix = {40};
            byte[] suffixKey = {85, -33};
            for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                if (k >= suffixKey.length) {
                    k = 0;
                }
                suffix[i] ^= suffixKey[k];
            }
            return new StringBuilder()
                    .append(new String(prefix, StandardCharsets.UTF_8))
                    .append(String.valueOf(first)).append(" ")
                    .append(String.valueOf(second)).append(" ")
                    .append(String.valueOf(third))
                    .append(new String(suffix, StandardCharsets.UTF_8))
                    .toString();
        }
    }
}
