// Stand-in for the Tencent COS XML SDK, not served by the registry:
// told how a COS request or transfer ended.
package com.tencent.cos.xml.listener;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;

import cos.request.CosRequest;
import cos.request.CosResult;

public interface CosXmlResultListener {
    void onSuccess(CosRequest request, CosResult result);

    void onFail(CosRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException);
}
