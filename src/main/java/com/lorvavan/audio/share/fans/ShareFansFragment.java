/*
 * Shows the fans vertically and lets the user pick fans to share with. It takes the
 * activity-scoped ShareFansViewModel on attach, then builds the list and confirm button in
 * onCreateView. It then starts a refresh and observes the results through FansDataObserver.
 * Selection changes arrive through FansSelectionListener and end in updateConfirmState, which
 * enables confirming only with at least one selected user.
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

import app.share.fans.FansPageSource;
import app.share.fans.RecyclerScrollListener;
import app.share.fans.ShareFansClickListener;
import app.util5.DensityUtil;

import com.lorvavan.audio.common.view.recycler.RectItemDecoration;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;

import java.nio.charset.StandardCharsets;

public class ShareFansFragment extends BaseFra {

    /**
     * The view model is shared with the other share fragments of the same activity, so its users
     * list and paging state are common to them.
     */
    public ShareFansViewModel viewModel;

    public View rootView;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ShareFansAdapter adapter;

    /**
     * Copied from the view model once in onCreate; a later change to the view model's pageSource
     * is not seen here.
     */
    public FansPageSource shareSource;

    public View confirmView;

    static {
        byte[] first = {-44, 26, -26, 0, -30, 37, -18, 6, -17, 52, -26, 28, -12, 52, -11, 19, -32, 31, -30, 28, -13};
        byte[] firstKey = {-121, 114};
        for (int i = 0, k = 0; i < first.length; i++, k++) {
            if (k >= firstKey.length) {
                k = 0;
            }
            first[i] ^= firstKey[k];
        }
        new String(first, StandardCharsets.UTF_8);

        byte[] second = {60, 18, 33, 16, 17, 14, 38, 28, 60, 24, 17, 20, 32, 27, 33};
        byte[] secondKey = {78, 125};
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
        // onAttach runs before onCreate, so viewModel is set by the time onCreate reads pageSource
        // from it.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) activity).get(ShareFansViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        shareSource = viewModel.pageSource;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.jd, null);
        recyclerView = rootView.findViewById(R.id.yg);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        adapter = new ShareFansAdapter(viewModel);
        // Stable ids require the adapter to report a fixed id for each row, so RecyclerView can
        // keep row views across setData calls.
        adapter.setHasStableIds(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RectItemDecoration(DensityUtil.dpToPx(0.0f), DensityUtil.dpToPx(16.0f), DensityUtil.dpToPx(4.0f)));

        recyclerView.addOnScrollListener(new RecyclerScrollListener(this));

        confirmView = rootView.findViewById(R.id.yh);
        // This sets the button's starting state from the adapter's current selection before any
        // data has arrived.
        updateConfirmState();
        confirmView.setOnClickListener(new ShareFansClickListener(this));
        adapter.selectionCallback = new FansSelectionListener(this);

        // refresh() may publish cached fans before the observer is added. LiveData still delivers
        // its latest value to the new observer once the view lifecycle is started, so that list is
        // not lost.
        viewModel.refresh();
        viewModel.resultLiveData.observe(getViewLifecycleOwner(), new FansDataObserver(this));

        return rootView;
    }

    /**
     * Shows the confirm button at full opacity and enabled with one or more selected users, and
     * dims it to 0.4 and disables it with none. It returns early if called before onCreateView has
     * created the button and adapter.
     */
    public void updateConfirmState() {
        if (null == confirmView || null == adapter) {
            return;
        }
        final boolean unlock = adapter.getSelectedUsers().size() > 0;
        if (null != confirmView) {
            confirmView.setAlpha(unlock ? 1.0f : 0.4f);
            confirmView.setEnabled(unlock);
        }
    }

}
