package com.im.imhttp;

/** The switches of the IM http client; one shared default that the debug tools can change. */
public class IMHttpConfig {

    private static final IMHttpConfig DEFAULT = new IMHttpConfig();

    public boolean mIsEnableDnsCache = true;
    public boolean mIsEnableHostnameVerify = true;
    public boolean mIsEnableSSLVerify = true;
    public boolean mIsEnableSystemProxy = false;

    public static IMHttpConfig defaultConfig() {
        return DEFAULT;
    }
}
