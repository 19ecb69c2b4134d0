/*
 * Reacts to each paged fan list published for the vertical list. When the list's hasMore flag is
 * set, it loads the items into the fragment's adapter and re-checks the confirm button; otherwise
 * it shows a short error toast.
 */
package com.lorvavan.audio.share.fans;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.live.config.ToastUtils;
import app.paging.PagedList;

import com.lorvavan.live.R;

import java.util.List;

public class FansDataObserver implements Observer {

    public final ShareFansFragment fragment;

    public FansDataObserver(ShareFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        final PagedList<ShareUserInfo> data = (PagedList<ShareUserInfo>) o;
        // Among the shown producers, only the failure path in FansLoadResultRunnable publishes
        // hasMore false. This test therefore separates a successful load from a failed one, not
        // one page from the next.
        if (data.hasMore) {
            final List<ShareUserInfo> results = data.items;
            fragment.adapter.setData(results, ShareFansAdapter.Type.Vertical_USER);
            fragment.adapter.getSelectedUsers().size();
            fragment.updateConfirmState();
        } else {
            ToastUtils.showToastRes(fragment.getContext(), R.string.akm, Toast.LENGTH_SHORT);
        }
    }
}
