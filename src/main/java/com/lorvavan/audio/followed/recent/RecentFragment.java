/*
 * Fragment that lists recent items in a RecyclerView and loads the first page of 15 into its view
 * model's live data. A ResultObserver watches that live data. onDataLoaded hands the cards to the
 * adapter, shows or hides the empty view, and sets the footer status. A session listener is
 * registered when the view is first built and removed in onDestroy. A static counter tracks
 * instances between onCreate and onDestroy.
 */
package com.lorvavan.audio.followed.recent;

import app.recent.ui.FragmentCallback;
import app.recent.ui.RecentScrollListener;
import app.recent.ui.ResultObserver;
import app.request3.RangeListRequest;
import app.resource.ResourceHelper;
import app.exposure.ExposureReporter;
import app.session4.SessionManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import app.widget.EmptyStateView;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.audio.NewHomeTabBaseFragment;
import com.lorvavan.audio.recommend.DefaultAdapter;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.live.boost.uplive.EmptyHolder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class RecentFragment extends NewHomeTabBaseFragment {

  /**
   * Static and shared by all instances: raised in onCreate and lowered in onDestroy, so it counts
   * fragments between those two callbacks.
   */
  public static int activeCount =0;

  public RecyclerView recyclerView;
  public DefaultAdapter adapter;
  public RecentViewModel viewModel;
  public EmptyStateView emptyView;
  public boolean pendingRefresh;
  /**
   * Only ever set to true in this class, by onResume; it keeps onHiddenChanged from requesting
   * data before the first resume.
   */
  public boolean resumed3 = false;

  /**
   * Kept in a final field so that onDestroy removes the same object that onCreateView registered.
   */
  public final SessionManager.ChangeListener loginListener = new FragmentCallback(this, 0);

  // Decodes an XOR-masked string; the result is not used.
  static {
    byte[] data = {-52, 59, -3, 59, -16, 42, -40, 44, -1, 57, -13, 59, -16, 42};
    byte[] key = {-98, 94};
    int length = data.length;
    int keyLength = key.length;
    int i = 0;
    int k = 0;
    while (i < length) {
      if (k >= keyLength) {
        k = 0;
      }
      data[i] ^= key[k];
      i++;
      k++;
    }
    Charset charset = StandardCharsets.UTF_8;
    new String(data, charset);
  }

  public final void requestFirstPage() {
    // Without a customized session nothing is requested and the onHide/onShow pair below is
    // skipped.
    if (!SessionManager.instance.isCustomized()) return;
    // onHide here is paired with onShow at the start of onDataLoaded.
    if (listener != null && !paused) {
      listener.onHide();
    }
    viewModel.page = 1;
    // The page size 15 must match the size check in onDataLoaded, which treats a shorter page as
    // the last one.
    RangeListRequest request = new RangeListRequest(1,15);
    // The response goes into the view model's live data, which onCreateView observes.
    request.liveData = viewModel.resultLiveData;
    HttpManager.getInstance().send(request);
  }

  public final void onDataLoaded(boolean res, List<Object> data1) {
    if (listener != null && !paused) {
      listener.onShow();
    }
    // With no adapter there is nothing to fill, but onShow above has already run.
    if (this.adapter == null) {
      return;
    }

    // The adapter gets the result flag and list on both success and failure.
    this.adapter.addCards(res, data1, true);

    if (res) {
      // The empty view changes only on success; after a failure it keeps its previous visibility.
      if (data1 == null || data1.size() == 0) {
        emptyView.setVisibility(View.VISIBLE);
      } else {
        emptyView.setVisibility(View.GONE);
      }

      // Example: 15 items leave the footer as it is, while 14 mark it END; a null list skips the
      // check.
      if (data1 != null && data1.size() < 15) {
        adapter.setLastStatus(EmptyHolder.Status.END);
      }
    } else {
      // On failure, the inherited pending flag picks NORMAL, otherwise END.
      if (pending) {
        adapter.setLastStatus(EmptyHolder.Status.NORMAL);
      } else {
        adapter.setLastStatus(EmptyHolder.Status.END);
      }
    }

    scheduleReport(true);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.viewModel = new ViewModelProvider(this).get(RecentViewModel.class);

    activeCount++;
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The root view is cached, so views, adapter and session listener are set up once. The
    // observer and first-page request below run on every call, because each new view gets a new
    // lifecycle owner.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.ks, container, false);

      emptyView = rootView.findViewById(R.id.dhh);

      recyclerView = rootView.findViewById(R.id.byb);

      recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
      // Orientation 1 is DividerItemDecoration.VERTICAL, which matches the vertical
      // LinearLayoutManager.
      DividerItemDecoration decoration = new DividerItemDecoration(activity, 1);
      Drawable drawable = ResourceHelper.getInstance().getDrawable(R.drawable.ge);
      decoration.setDrawable(drawable);

      recyclerView.addItemDecoration(decoration);
      // Removing the item animator stops change animations when cards are replaced.
      recyclerView.setItemAnimator(null);

      adapter = new DefaultAdapter(activity);
      recyclerView.setAdapter(adapter);
      recyclerView.addOnScrollListener(new RecentScrollListener(this));

      SessionManager.instance.addListener(loginListener);
    }

    viewModel.resultLiveData.observe(getViewLifecycleOwner(), new ResultObserver(this, 0));

    this.requestFirstPage();

    return rootView;
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    resumed3 = true;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);

    // Refreshes each time the tab is shown again, but only after a first resume.
    if (!hidden && resumed3) {
      requestFirstPage();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    activeCount--;
    SessionManager.instance.removeListener(loginListener);
  }

  @Override
  public void submitReport(ExposureReporter reporter) {
    // Reports only when there are cards, reportPage is 0 and the activity is alive.
    if (adapter != null && adapter.getItemCount() > 0 && reportPage == 0 && isActivityAlive()) {
      reporter.reportVisibleCards(
          4, 1, recyclerView, adapter.cards, reportPage);
    }
  }
}
