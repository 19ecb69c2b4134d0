// Stand-in for the Tencent COS XML SDK (repackaged in the app), not served by the registry:
// the COS service made with the app's temporary credentials.
package storage;

import android.content.Context;

public class StorageService extends BaseStorageService {

    public StorageService(Context context, ServiceConfig config, Object credentials) {
        super(context, config, credentials);
    }
}
