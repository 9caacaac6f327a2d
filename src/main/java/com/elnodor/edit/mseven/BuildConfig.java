package com.elnodor.edit.mseven;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "lucky.turntable.pro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tecent";
  public static final int VERSION_CODE = 52;
  public static final String VERSION_NAME = "5.2";
}
