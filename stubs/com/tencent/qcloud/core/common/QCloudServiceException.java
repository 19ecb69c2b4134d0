// Stand-in for Tencent Cloud's QCloud core SDK (com.tencent.qcloud.core), not served by the registry:
// a failure that the storage server reported, with its error code and request id.
package com.tencent.qcloud.core.common;

public class QCloudServiceException extends Exception {

    private String errorCode;

    private String requestId;

    public QCloudServiceException(String message) {
        super(message);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
