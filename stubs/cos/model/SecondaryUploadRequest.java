// Stand-in for the Tencent COS XML SDK (repackaged in the app), not served by the registry:
// puts one more local file (e.g. a cover) to a bucket path.
package cos.model;

import callback.ProgressCallback;

public class SecondaryUploadRequest {
    public final String bucket;
    public final String cosPath;
    public final String srcPath;
    public ProgressCallback hook;
    public boolean accelerate;
    public Object timing;

    public SecondaryUploadRequest(String bucket, String cosPath, String srcPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }
}
