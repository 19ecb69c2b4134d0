// Stand-in for the Tencent COS XML SDK (repackaged in the app), not served by the registry:
// holds the storage service and the transfer settings that upload tasks are made with.
package transfer;

import storage.BaseStorageService;

public class TransferManager {
    public final BaseStorageService service;
    public final TransferConfig config;

    public TransferManager(BaseStorageService service, TransferConfig config) {
        this.service = service;
        this.config = config;
    }
}
