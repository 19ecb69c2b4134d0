/*
 * Base for COS requests. Subclasses supply the URL, path, parameter checks and response parsing.
 * This class holds the shared routing state: region, bucket, accelerate flag, query parameters and
 * headers. buildHost and buildRequestInfos combine a Config with these request fields.
 */
package cos.request;

import android.text.TextUtils;

import com.tencent.cos.xml.exception.CosXmlClientException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import config.Config;

import options.DefaultRequestOptions;
import options.RequestInfo;
import options.RequestOptions;

import cloud.melsatia.ItemSelectListener;

import app.upload2.Task2;
import app.upload2.ProbeBase;
import app.upload2.HttpBody;

/**
 * 任何Cos请求的基类
 */
public abstract class CosRequest {

    /**
     * 传输进度回调
     */
    public interface ProgressListener {
    }

    /**
     * Linked maps keep parameters and headers in insertion order, and each header name maps to a
     * list so it can carry several values.
     */
    public Map<String, String> queryParameters = new LinkedHashMap<>();
    public Map<String, List<String>> headers = new LinkedHashMap<>();
    public Task2 signer;
    public ProbeBase credentials;
    public String region;
    public String bucket;
    public boolean skipSignature = false;
    public boolean useAccelerate = false;

    //options
    public RequestOptions options;
    public ProgressListener listener;
    public ItemSelectListener progressTracker;

    public Map<String, String> getQueryParameters() {
        return queryParameters;
    }

    public int getRetryTimes() {
        return -1;
    }

    /**
     * Builds the host from a template. The request's region is used when non-empty, otherwise
     * config.region. A non-empty config.host replaces the template entirely. Otherwise the
     * accelerate template is chosen when useAccelerate or config.accelerate is set. Then ${bucket}
     * and ${region} are replaced, so bucket "photos" with region "r1" gives "photos.cos.r1."
     * followed by the fixed suffix.
     */
    public String buildHost(final Config config) {
        String host = null;
        //自定义域名、使用accelerate、
        String url = TextUtils.equals(host, null) ? null : host;
        if (TextUtils.isEmpty(url)) {
            String regin = TextUtils.isEmpty(region) ? config.region : region;
            String bucketName = config.resolveBucket(bucket, host);
            boolean accelerate = TextUtils.equals("true", host) || useAccelerate || config.accelerate;
            String urlPrefix = TextUtils.isEmpty(config.host) ?
                    accelerate ?
                            "${bucket}." + "cos.accelerate.myqcloud.com"
                            : "${bucket}." + "cos.${region}.myqcloud.com"
                    : config.host;
            StringBuilder urlBuilder = new StringBuilder(urlPrefix);
            url = urlBuilder.toString()
                    .replace("${bucket}", bucketName)
                    .replace("${region}", regin);
        }
        return url;
    }

    public abstract String getRequestUrl(final Config config);

    public abstract String getRequestPath();

    public RequestInfo[] buildRequestInfos(final Config config) {
        // A subclass named PutObjectRequest yields "name/cos:PutObject". The region here comes
        // from config, not from the request's own region field.
        String name = "name/cos:" + this.getClass().getSimpleName().replace("Request", "");
        String bucketName = config.getBucket(bucket);
        String region = config.region;
        String url = getRequestUrl(config);
        return new RequestInfo[]{
                new RequestInfo(name, bucketName, region, url)
        };
    }

    public RequestOptions getRequestOptions() {
        // Created lazily so callers never get null, and the default instance is then kept for
        // later calls.
        if (options == null) {
            options = new DefaultRequestOptions();
        }
        return options;
    }

    public boolean isSkipSignature() {
        return this.skipSignature;
    }

    /**
     * 检查参数的正确性
     *
     * @throws CosXmlClientException 客户端异常
     */
    public abstract void checkParameters() throws CosXmlClientException;

    /**
     * @return 请求数据
     * @throws CosXmlClientException 客户端异常
     */
    public abstract HttpBody parseResponse() throws CosXmlClientException;

    /**
     * 设置地域
     *
     * @param region region
     */
    public void setRegion(String region) {
        // Null or empty input is ignored, leaving any earlier region in place.
        if (!TextUtils.isEmpty(region)) {
            this.region = region;
        }
    }
}
