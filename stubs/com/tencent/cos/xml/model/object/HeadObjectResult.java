// Stand-in for the Tencent COS XML SDK, not served by the registry:
// the metadata of an object.
package com.tencent.cos.xml.model.object;

import cos.request.CosResult;

public class HeadObjectResult extends CosResult {
    public final Meta meta = new Meta();

    public static class Meta {
        public Object value;
    }
}
