// Stand-in for the Tencent COS XML SDK, not served by the registry:
// the settings of a COS service: region, https, accelerated domain, host format, slash escaping.
package com.tencent.cos.xml;

import android.text.TextUtils;

public class CosXmlServiceConfig {
    public final String region;
    public final boolean secure;
    public final boolean accelerate;
    public final boolean escapeSlashes;
    public final String hostFormat;

    public CosXmlServiceConfig(Builder builder) {
        this.region = builder.region;
        this.secure = builder.secure;
        this.accelerate = builder.accelerate;
        this.escapeSlashes = builder.escapeSlashes;
        this.hostFormat = builder.hostFormat;
    }

    /** The full bucket name: the bucket with "-appId" appended when an app id is given and not yet there. */
    public String getBucket(String bucket, String appId) {
        if (bucket == null || TextUtils.isEmpty(appId) || bucket.endsWith("-" + appId)) {
            return bucket;
        }
        return bucket + "-" + appId;
    }

    public static class Builder {
        public String region;
        public boolean secure = true;
        public boolean accelerate;
        public boolean escapeSlashes;
        public String hostFormat = "";

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setSecure(boolean secure) {
            this.secure = secure;
            return this;
        }

        public Builder setAccelerate(boolean accelerate) {
            this.accelerate = accelerate;
            return this;
        }

        public Builder setEscapeSlashes(boolean escapeSlashes) {
            this.escapeSlashes = escapeSlashes;
            return this;
        }

        public CosXmlServiceConfig build() {
            return new CosXmlServiceConfig(this);
        }
    }
}
