// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml), not served by the registry:
// a failure that the COS server reported.
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudServiceException;

public class CosXmlServiceException extends QCloudServiceException {

    public CosXmlServiceException(String message) {
        super(message);
    }
}
