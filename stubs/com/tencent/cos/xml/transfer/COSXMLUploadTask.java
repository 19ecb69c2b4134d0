// Stand-in for the Tencent COS XML SDK, not served by the registry:
// an upload of a local file (by path or content uri) to a COS bucket. No COS server is rebuilt:
// prepare() checks the source and then fails with a client error, which the listeners get.
package com.tencent.cos.xml.transfer;

import android.net.Uri;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.common.ClientErrorCode;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;

import java.io.File;

public class COSXMLUploadTask extends COSXMLTask {
    public final CosXmlSimpleService service;
    public final String region;
    public final String bucket;
    public final String cosPath;
    public Uri srcUri;
    public String srcPath;
    public String uploadId;
    public long divisionSize;
    public long sliceSize;
    public CosXmlProgressListener progressListener;
    public Object probeResult;

    public COSXMLUploadTask(CosXmlSimpleService service, String region, String bucket, String cosPath) {
        this.service = service;
        this.region = region;
        this.bucket = bucket;
        this.cosPath = cosPath;
    }

    public void prepare() {
        if (srcUri == null && (srcPath == null || !new File(srcPath).isFile())) {
            pendingException = new CosXmlClientException(ClientErrorCode.INTERNAL_ERROR.getCode(), "upload source not found: " + srcPath);
        } else {
            pendingException = service.unavailable();
        }
        state = TransferState.FAILED;
    }
}
