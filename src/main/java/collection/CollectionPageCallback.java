package collection;

import com.lorvavan.audio.followed.collection.CollectionFragment;

import app.bridge.ChatActionRunnable;
import app.exec.MainThread2;
import app.session4.SessionManager;

/**
 * Session change listener that hands each change to the fragment on the main thread.
 */
public final class CollectionPageCallback implements SessionManager.ChangeListener {

  public final CollectionFragment fragment;

  public CollectionPageCallback(CollectionFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Handling runs later through MainThread2.post2, never inline in this callback; 1 is passed as a
   * fixed third argument.
   */
  @Override public final void onChanged(int asInt) {
    MainThread2.post2(new ChatActionRunnable(fragment, asInt, 1));
  }
}
