// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml), not served by the registry:
// the state of an upload transfer, as the app's upload task reads it.
package com.tencent.cos.xml.transfer;

public enum TransferState {
    PAUSED,
    FAILED
}
