// Stand-in for the Tencent COS XML SDK, not served by the registry:
// told when a transfer task changes state.
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
