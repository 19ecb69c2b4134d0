/*
 * Runnable that moves the fragment's bottom indicator to the fragment's currentPage. It reads the
 * page when run, not when built.
 */
package app.home2;

import com.lorvavan.live.activity.HomePageFra;

public class IndicatorTabRunnable implements Runnable {
  public final HomePageFra fragment;

  public IndicatorTabRunnable(HomePageFra fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.bottomNavBar.setCurrentIndicatorTab(fragment.currentPage);
  }
}
