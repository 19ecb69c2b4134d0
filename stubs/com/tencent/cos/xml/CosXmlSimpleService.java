// Stand-in for the Tencent COS XML SDK, not served by the registry:
// the COS service client. No COS server is rebuilt: it builds object urls and keeps the host
// addresses it is given, and every request to the server ends in a client error.
package com.tencent.cos.xml;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.cos.xml.common.ClientErrorCode;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.object.HeadObjectRequest;
import com.tencent.cos.xml.model.object.HeadObjectResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;

import java.util.HashMap;
import java.util.Map;

import cos.request.CosResult;

public class CosXmlSimpleService {
    public final Context context;
    public final CosXmlServiceConfig config;
    public final Object credentials;
    public final Map<String, String[]> hostIps = new HashMap<>();

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, Object credentials) {
        this.context = context;
        this.config = config;
        this.credentials = credentials;
    }

    /** Addresses to use for a host instead of a DNS lookup. */
    public void setHostIps(String host, String[] ips) throws CosXmlClientException {
        if (TextUtils.isEmpty(host) || ips == null || ips.length == 0) {
            throw new CosXmlClientException(ClientErrorCode.INTERNAL_ERROR.getCode(), "host and addresses are required");
        }
        hostIps.put(host, ips);
    }

    /** The url of the object that a request names: scheme, bucket host of the region, then the object path. */
    public String getAccessUrl(PutObjectRequest request) {
        String bucket = config.getBucket(request.bucket, null);
        String format = !TextUtils.isEmpty(config.hostFormat) ? config.hostFormat
                : request.accelerate || config.accelerate ? "${bucket}.cos.accelerate.myqcloud.com" : "${bucket}.cos.${region}.myqcloud.com";
        String host = format.replace("${bucket}", String.valueOf(bucket)).replace("${region}", String.valueOf(config.region));
        String path = request.cosPath == null ? "" : request.cosPath.startsWith("/") ? request.cosPath : "/" + request.cosPath;
        return (config.secure ? "https://" : "http://") + host + path;
    }

    public HeadObjectResult fetchObjectInfo(HeadObjectRequest request) throws CosXmlClientException, CosXmlServiceException {
        throw unavailable();
    }

    /** Sends a request in the background; here it fails at once. */
    public void schedule(PutObjectRequest request, CosResult result, CosXmlResultListener listener) {
        if (listener != null) {
            listener.onFail(null, unavailable(), null);
        }
    }

    /** The client error of a request that needs the COS server. */
    public CosXmlClientException unavailable() {
        return new CosXmlClientException(ClientErrorCode.INTERNAL_ERROR.getCode(), "no COS server in this build");
    }
}
