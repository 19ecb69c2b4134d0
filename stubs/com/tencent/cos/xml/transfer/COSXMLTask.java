// Stand-in for the Tencent COS XML SDK, not served by the registry:
// a transfer with its listeners, its state and the outcome not yet handed to the listeners.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;

import cos.request.CosResult;

public class COSXMLTask {
    public static final Notifier NOTIFIER = new Notifier();

    public CosXmlResultListener resultListener;
    public TransferStateListener stateListener;
    public TransferState state;
    public Exception pendingException;
    public CosResult pendingResult;

    /** Hands a task's state and outcome to its listeners; parts given as null are not delivered. */
    public static class Notifier {
        public void dispatch(COSXMLTask task, TransferState state, Exception exception, CosResult result, int kind) {
            if (state != null && task.stateListener != null) {
                task.stateListener.onStateChanged(state);
            }
            CosXmlResultListener listener = task.resultListener;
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
