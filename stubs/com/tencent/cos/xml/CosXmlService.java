// Stand-in for the Tencent COS XML SDK, not served by the registry:
// the COS service made with the app's temporary credentials.
package com.tencent.cos.xml;

import android.content.Context;

public class CosXmlService extends CosXmlSimpleService {

    public CosXmlService(Context context, CosXmlServiceConfig config, Object credentials) {
        super(context, config, credentials);
    }
}
