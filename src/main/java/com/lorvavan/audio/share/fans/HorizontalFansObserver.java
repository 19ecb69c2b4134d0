/*
 * Applies each published fans list to the horizontal picker. On success it loads the items into
 * the second adapter and sets the title text. On failure it toasts the error and shows the same
 * message as the title. The title shows only when the list is empty, the list only when it is not,
 * and the empty layout is hidden once any result arrives.
 */
package com.lorvavan.audio.share.fans;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.live.config.ToastUtils;
import app.paging.PagedList;
import app.resource.ResourceHelper;

import com.lorvavan.live.R;

import java.util.List;

public class HorizontalFansObserver implements Observer {

    public final ShareWithFansFragment fragment;

    public HorizontalFansObserver(ShareWithFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        final PagedList<ShareUserInfo> data = (PagedList<ShareUserInfo>) o;
        final List<ShareUserInfo> results = data.items;
        // A null or empty item list counts as empty. For example, a successful first page with
        // zero fans still shows the title instead of the list.
        final boolean isEmpty = null == results || results.size() == 0;

        if (data.hasMore) {
            fragment.adapter2.setData(results, ShareFansAdapter.Type.Horizontal_USER);

            final String text = ResourceHelper.getInstance()
                    .getString(R.string.bct);

            if (null != fragment.titleView)
                fragment.titleView.setAppText(text);
        } else {
            ToastUtils.showToastRes(fragment.getContext(), R.string.akm, Toast.LENGTH_SHORT);

            final String text = ResourceHelper.getInstance()
                    .getString(R.string.akm);

            if (null != fragment.titleView)
                fragment.titleView.setAppText(text);
        }

        // INVISIBLE, not GONE, keeps the list's layout space while the title stands in for it.
        if (null != fragment.titleView && null != fragment.recyclerView2) {
            fragment.titleView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            fragment.recyclerView2.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        }

        // This hides the placeholder that onCreateView showed before the first result.
        if (null != fragment.emptyLayout)
            fragment.emptyLayout.setVisibility(View.GONE);
    }
}
