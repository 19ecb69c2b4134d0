/*
 * Base for tabs nested inside another home tab. Readiness needs a live activity and, inside
 * MainActivity, a ready parent plus this tab's own visible hint; refreshData does nothing.
 */
package com.lorvavan.homepage.fra;

import androidx.fragment.app.FragmentActivity;

import app.ui7.MainActivity;

public abstract class HomeTabChildBaseFragment extends HomeTabBaseFragment {

  @Override
  public boolean isReady() {
    if (!isActivityAlive()) {
      return false;
    }

    FragmentActivity activity = getActivity();
    if (!(activity instanceof MainActivity)) {
      return true;
    }

    // 在主页中时，需父页面就绪且自身可见
    boolean parentReady;
    // A missing parent counts as not ready, and a parent that is not a HomeTabBaseFragment counts
    // as ready.
    if (getParentFragment() == null) {
      parentReady = false;
    } else if (getParentFragment() instanceof HomeTabBaseFragment) {
      parentReady = ((HomeTabBaseFragment) getParentFragment()).isReady();
    } else {
      parentReady = true;
    }
    return parentReady && isUserVisible;
  }

  @Override
  public void refreshData(boolean isDispatchRequest) {
  }

}
