package app.match.ui2;

import androidx.recyclerview.widget.GridLayoutManager;

import app.home3.RecommendFragment;

/** In the two-column grid the header entry takes a whole row, every other entry one column. */
public class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final RecommendFragment fragment;

    public SpanSizeLookup(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        if (position >= 0 && position < fragment.items.size() && fragment.items.get(position) == fragment.headerItem) {
            return 2;
        }
        return 1;
    }
}
