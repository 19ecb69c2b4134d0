// Stand-in for the Tencent COS XML SDK, not served by the registry:
// asks for the metadata of an object (bucket, object path).
package com.tencent.cos.xml.model.object;

public class HeadObjectRequest {
    public final String bucket;
    public final String cosPath;
    public boolean accelerate;
    public Object timing;

    public HeadObjectRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
