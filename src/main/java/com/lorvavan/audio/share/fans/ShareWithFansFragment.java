/*
 * Share page with a horizontal fans picker next to the share targets set up by its base class. On
 * attach it links the activity-scoped LiveCacheViewModel into ShareFansViewModel, so refresh can
 * show cached fans and first-page results refill the cache. onCreate copies the share callbacks
 * the host stored in the view model into the base class. onCreateView builds both lists and
 * refreshes, then lets HorizontalFansObserver and HorizontalSelectionListener drive visibility.
 */
package com.lorvavan.audio.share.fans;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.fans.ShareWithFansClickListener;
import app.util5.DensityUtil;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.common.view.recycler.MarginItemDecoration;
import com.lorvavan.audio.room.presenter.cache.LiveCacheViewModel;
import com.lorvavan.audio.share.page.BaseShareUIFragment;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class ShareWithFansFragment extends BaseShareUIFragment {

    /**
     * Assigned 0 once in the static initializer and not changed afterwards.
     */
    public static final int FLAG;

    public ShareFansViewModel viewModel;
    public LiveCacheViewModel cacheViewModel;

    public View rootView;
    public View emptyLayout;
    public RecyclerView recyclerView2;
    public LinearLayoutManager layoutManager2;
    public ShareFansAdapter adapter2;
    public View confirmView;
    public LMTextView titleView;

    static {
        FLAG = 0;

        byte[] first = {26, 16, 40, 10, 44, 47, 32, 12, 33, 62, 40, 22, 58, 62, 59, 25, 46, 21, 44, 22, 61};
        byte[] firstKey = {73, 120};
        for (int i = 0, k = 0; i < first.length; i++, k++) {
            if (k >= firstKey.length) {
                k = 0;
            }
            first[i] ^= firstKey[k];
        }
        new String(first, StandardCharsets.UTF_8);

        byte[] second = {123, 4, 102, 6, 86, 24, 97, 10, 123, 14, 86, 2, 103, 13, 102};
        byte[] secondKey = {9, 107};
        for (int i = 0, k = 0; i < second.length; i++, k++) {
            if (k >= secondKey.length) {
                k = 0;
            }
            second[i] ^= secondKey[k];
        }
        new String(second, StandardCharsets.UTF_8);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        cacheViewModel = new ViewModelProvider((ViewModelStoreOwner) activity)
                .get(LiveCacheViewModel.class);
        viewModel = new ViewModelProvider((ViewModelStoreOwner) activity)
                .get(ShareFansViewModel.class);

        // This link must exist before refresh runs in onCreateView. Without it, refresh skips the
        // cached fans and first-page results do not update the cache.
        viewModel.cacheViewModel = cacheViewModel;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // These hold whatever ShareWithFansHostNavFragment stored in the shared view model when it
        // attached. They are read once, so later changes are not picked up.
        channelCallback = viewModel.channelCallback;
        shareCallback = viewModel.shareCallback;
        shareListener = viewModel.pageSource;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.jb, null);
        shareMaskView = rootView.findViewById(R.id.abw);

        final RecyclerView recyclerView = rootView.findViewById(R.id.chd);
        // The share-target list is configured by the base class's setupRecyclerView and is not
        // kept in a field here.
        setupRecyclerView(recyclerView);

        emptyLayout = rootView.findViewById(R.id.yf);
        recyclerView2 = rootView.findViewById(R.id.yg);
        titleView = rootView.findViewById(R.id.ye);
        layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager2.setOrientation(RecyclerView.HORIZONTAL);

        adapter2 = new ShareFansAdapter(viewModel);
        // Here a selection change swaps the confirm view and the share list, instead of dimming a
        // button as in the vertical list.
        adapter2.selectionCallback = new HorizontalSelectionListener(this);
        recyclerView2.setLayoutManager(layoutManager2);
        recyclerView2.setAdapter(adapter2);
        recyclerView2.addItemDecoration(new MarginItemDecoration(
                DensityUtil.dpToPx(18.0f), DensityUtil.dpToPx(16.0f)));

        confirmView = rootView.findViewById(R.id.yh);
        confirmView.setOnClickListener(new ShareWithFansClickListener(this));

        // Cached fans published by refresh before the observer exists are still delivered to
        // HorizontalFansObserver as LiveData's latest value.
        viewModel.refresh();
        
        // The empty layout stays visible until HorizontalFansObserver receives the first list and
        // hides it.
        if (null != emptyLayout) emptyLayout.setVisibility(View.VISIBLE);
        viewModel.resultLiveData.observe(getViewLifecycleOwner(), new HorizontalFansObserver(this));

        return rootView;
    }

}
