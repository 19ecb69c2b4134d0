// Stand-in for the Tencent COS XML SDK (repackaged in the app), not served by the registry:
// asks for the metadata of an object (bucket, object path).
package cos.model;

public class ObjectInfoRequest {
    public final String bucket;
    public final String cosPath;
    public boolean accelerate;
    public Object timing;

    public ObjectInfoRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
