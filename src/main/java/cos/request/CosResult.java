/*
 * Common response fields for COS results. fillFromResponse copies the status code, message and all
 * response headers from an HTTP response, and the abstract class leaves body parsing to
 * subclasses.
 */
package cos.request;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;

import java.util.List;
import java.util.Map;

import app.upload2.HttpResponse;

/**
 * 回复基本参数
 */
public abstract class CosResult {
    public int statusCode;
    public String statusMessage;
    public String errorCode;
    public Map<String, List<String>> responseHeaders;
    public String accessUrl;

    public void fillFromResponse(HttpResponse response)
            throws CosXmlClientException, CosXmlServiceException {
        statusCode = response.getCode();
        statusMessage = response.getMessage();
        responseHeaders = response.rawResponse.headers().toMultimap();
    }
}
