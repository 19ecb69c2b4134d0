// Stand-in for Tencent Cloud's QCloud core SDK (com.tencent.qcloud.core), not served by the registry:
// the client-side failure of a cloud storage call.
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {

    public QCloudClientException(String message) {
        super(message);
    }

    public QCloudClientException(Throwable cause) {
        super(cause);
    }

    public QCloudClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
