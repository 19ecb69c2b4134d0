// Stand-in for the Tencent COS XML SDK (repackaged in the app), not served by the registry:
// the metadata of an object.
package cos.model;

import cos.request.CosResult;

public class ObjectInfoResult extends CosResult {
    public final Meta meta = new Meta();

    public static class Meta {
        public Object value;
    }
}
