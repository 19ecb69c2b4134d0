package app.share.fans;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.audio.share.fans.ShareFansFragment;
import com.lorvavan.audio.share.fans.ShareFansViewModel;

/**
 * Loads the next page of fans once the list is scrolled to its end.
 */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public final ShareFansFragment fragment;

    public RecyclerScrollListener(ShareFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0 || fragment.layoutManager == null || fragment.adapter == null) {
            return;
        }
        int last = fragment.layoutManager.findLastVisibleItemPosition();
        if (last >= fragment.adapter.getItemCount() - 1) {
            ShareFansViewModel viewModel = fragment.viewModel;
            viewModel.loadPage(viewModel.page++);
        }
    }
}
