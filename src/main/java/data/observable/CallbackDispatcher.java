/*
 * Observer of list changes: receives range-changed, range-inserted and reset notifications and can
 * run work on its own Handler.
 */
package data.observable;

import android.os.Handler;

import java.util.List;

public interface CallbackDispatcher {
    public Handler getHandler();
    public boolean onItemRangeChangedWithPayload(int position, int count, List<?> list, Object object);

    public boolean onItemRangeInserted(int position, int count, List<?> list);

    public boolean onListReset(List<?> list);

    public void postToHandler(Runnable predicate);
}
