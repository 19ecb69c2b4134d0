/*
 * Runnable whose int id, fixed at construction, picks which static call run() makes, so one class
 * can stand for several small tasks. The four shared constants cover ids 0 to 3. Ids 0, 1 and 2
 * each invoke one static method, while any other id only reads a class field.
 */
package app.task2;

import com.facebook.appevents.aam.MetadataIndexer;
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2;
import com.facebook.appevents.ml.ModelManager;

import chat.conversation.ConversationManager;

public final class CaseRunnable implements Runnable {
  public static final CaseRunnable INDEX_METADATA = new CaseRunnable(0);
  public static final CaseRunnable INIT_IAP_TRACKER = new CaseRunnable(1);
  public static final CaseRunnable LOAD_MODELS = new CaseRunnable(2);
  public static final CaseRunnable NOOP = new CaseRunnable(3);

  public final int id;

  public CaseRunnable(int id) {
    this.id = id;
  }

  @Override
  public final void run() {
    switch (id) {
      case 0:
        MetadataIndexer.a();
        return;
      case 1:
        InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2.b();
        return;
      case 2:
        ModelManager.b();
        return;
      // Every id other than 0, 1 or 2 ends here, including NOOP's 3.
      default:
        {
          // Reading the field only makes sure ConversationManager is initialised.
          int flag = ConversationManager.NO_FLAG;
          return;
        }
    }
  }
}
