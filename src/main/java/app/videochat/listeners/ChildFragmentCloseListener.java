/*
 * Click handler that removes the fragment's download child fragment when it is visible and added,
 * then clears the reference so later clicks do nothing.
 */
package app.videochat.listeners;

import android.view.View;

import com.lorvavan.videochat.fragment.VideoChatFragment;

public class ChildFragmentCloseListener implements View.OnClickListener {
  private final VideoChatFragment fragment;

  public ChildFragmentCloseListener(final VideoChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (fragment.downloadFragment != null && fragment.downloadFragment.isVisible() &&
        fragment.downloadFragment != null && fragment.downloadFragment.isAdded()) {
      // Allowing state loss lets the removal commit even after the host state was saved.
      fragment.getChildFragmentManager()
          .beginTransaction()
          .remove(fragment.downloadFragment)
          .commitAllowingStateLoss();
      fragment.downloadFragment = null;
    }
  }
}
