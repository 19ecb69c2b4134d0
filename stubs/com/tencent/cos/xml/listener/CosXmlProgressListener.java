// Stand-in for the Tencent COS XML SDK, not served by the registry:
// the progress listener of a COS transfer.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
