// Stand-in for the Tencent COS XML SDK, not served by the registry:
// the result of a PutObjectRequest.
package com.tencent.cos.xml.model.object;

import cos.request.CosResult;

public class PutObjectResult extends CosResult {
}
