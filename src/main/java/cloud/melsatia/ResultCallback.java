/*
 * Result callback: onSuccess gets the result, and onFailure gets a QCloud client-side or
 * service-side exception.
 */
package cloud.melsatia;

import com.tencent.qcloud.core.common.QCloudClientException;
import com.tencent.qcloud.core.common.QCloudServiceException;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(QCloudClientException clientException, QCloudServiceException serviceException);
}
