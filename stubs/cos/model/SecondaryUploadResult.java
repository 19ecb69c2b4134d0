// Stand-in for the Tencent COS XML SDK (repackaged in the app), not served by the registry:
// the result of a SecondaryUploadRequest.
package cos.model;

import cos.request.CosResult;

public class SecondaryUploadResult extends CosResult {
}
