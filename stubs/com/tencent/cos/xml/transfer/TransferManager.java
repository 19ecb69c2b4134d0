// Stand-in for the Tencent COS XML SDK, not served by the registry:
// holds the storage service and the transfer settings that upload tasks are made with.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;

public class TransferManager {
    public final CosXmlSimpleService service;
    public final TransferConfig config;

    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
        this.service = service;
        this.config = config;
    }
}
