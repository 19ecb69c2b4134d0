// Stand-in for the Tencent COS XML SDK (repackaged in the app), not served by the registry:
// told when a transfer task changes state.
package transfer;

import com.tencent.cos.xml.transfer.TransferState;

public interface StateListener {
    void onStateChanged(TransferState state);
}
