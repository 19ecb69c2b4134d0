// Stand-in for the Tencent COS XML SDK (repackaged in the app), not served by the registry:
// a transfer with its listeners, its state and the outcome not yet handed to the listeners.
package transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.transfer.TransferState;

import cos.request.CosResult;

public class TransferTask {
    public static final Notifier NOTIFIER = new Notifier();

    public ResultListener resultListener;
    public StateListener stateListener;
    public TransferState state;
    public Exception pendingException;
    public CosResult pendingResult;

    /** Hands a task's state and outcome to its listeners; parts given as null are not delivered. */
    public static class Notifier {
        public void dispatch(TransferTask task, TransferState state, Exception exception, CosResult result, int kind) {
            if (state != null && task.stateListener != null) {
                task.stateListener.onStateChanged(state);
            }
            ResultListener listener = task.resultListener;
            if (listener == null) {
                return;
            }
            if (exception != null) {
                listener.onFail(null,
                        exception instanceof CosXmlClientException ? (CosXmlClientException) exception : null,
                        exception instanceof CosXmlServiceException ? (CosXmlServiceException) exception : null);
            } else if (result != null) {
                listener.onSuccess(null, result);
            }
        }
    }
}
