/*
 * Scroll listener for the sub-social list whose two overrides only call
 * RecyclerView.OnScrollListener's default methods, so scrolling triggers no paging here.
 */
package app.social.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.user.social.fragment.SubSocialFragment;

public class SubSocialScrollListener extends RecyclerView.OnScrollListener {

    public SubSocialScrollListener(SubSocialFragment fragment) {}

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

}
