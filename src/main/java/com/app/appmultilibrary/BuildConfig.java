package com.app.appmultilibrary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String LIBRARY_PACKAGE_NAME = "com.app.appmultilibrary";
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_VNAME = "1.0.29";
    public static final int BUILD_VCODE = 1029;
}
