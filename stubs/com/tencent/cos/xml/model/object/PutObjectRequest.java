// Stand-in for the Tencent COS XML SDK, not served by the registry:
// puts one more local file (e.g. a cover) to a bucket path.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.listener.CosXmlProgressListener;

public class PutObjectRequest {
    public final String bucket;
    public final String cosPath;
    public final String srcPath;
    public CosXmlProgressListener hook;
    public boolean accelerate;
    public Object timing;

    public PutObjectRequest(String bucket, String cosPath, String srcPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }
}
