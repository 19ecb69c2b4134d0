package options;

/** What a COS request acts on: its action name, bucket, region and url. */
public class RequestInfo {
    public final String name;
    public final String bucket;
    public final String region;
    public final String url;

    public RequestInfo(String name, String bucket, String region, String url) {
        this.name = name;
        this.bucket = bucket;
        this.region = region;
        this.url = url;
    }
}
