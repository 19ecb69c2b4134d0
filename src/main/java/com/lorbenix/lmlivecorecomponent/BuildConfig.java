package com.lorbenix.lmlivecorecomponent;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.lorbenix.lmlivecorecomponent";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_VNAME = "1.3.12";
  public static final int BUILD_VCODE = 1312;
}
