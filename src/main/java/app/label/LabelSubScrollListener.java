/*
 * Paging trigger for the label sub list. On each scroll, unless a load is already running, and
 * when more pages exist and the list is near its end, it resets the adapter's last card style to
 * 0, refreshes the adapter and requests the next page.
 */
package app.label;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.AppConfigStore;
import app.util3.ScrollHelper;

import com.lorvavan.user.lable.LabelSubCommonFragment;
import com.lorvavan.user.lable.adapter.LabelSubCommonAdapter;

public class LabelSubScrollListener extends RecyclerView.OnScrollListener {
    public final LabelSubCommonFragment fragment;

    public LabelSubScrollListener(LabelSubCommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
        super.onScrollStateChanged(view, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        LabelSubCommonFragment x = fragment;
        // Scroll events keep arriving while a page loads; this guard stops them from issuing
        // duplicate requests.
        if (x.isLoading) {
            return;
        }
        if (x.hasMore && ScrollHelper.isNearEnd(x.recyclerView)) {
            LabelSubCommonAdapter adapter = fragment.listAdapter;
            adapter.lastCardStyle = 0;
            adapter.notifyDataSetChanged();
            LabelSubCommonFragment y = fragment;
            // The page number comes from the shared AppConfigStore under this fragment's request
            // key, so it follows what earlier loads stored there.
            y.requestPage(AppConfigStore.Holder.INSTANCE.getPage(y.buildRequestKey()), 2);
        }
    }
}
