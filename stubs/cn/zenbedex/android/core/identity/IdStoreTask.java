// Stand-in for the device-profile SDK's id store task (cn.zenbedex, not served): it writes the cached
// device id to the keyed store, the file and the shared preferences, so any of them can restore it.
package cn.zenbedex.android.core.identity;

import android.content.Context;

public class IdStoreTask implements Runnable {
    private final LocalIdStore store;
    private final Context context;

    public IdStoreTask(LocalIdStore store, Context context) {
        this.store = store;
        this.context = context;
    }

    @Override
    public void run() {
        String id = LocalIdStore.getCachedId(store);
        LocalIdStore.saveToKeyedStore(context, id);
        LocalIdStore.saveToFile(context, id);
        LocalIdStore.saveToSharedPrefs(context, id);
    }
}
