package com.github.gzuliyujiang.addresspicker;

public final class BuildConfig {
    public static final String BUILD_TIME = "2021-11-07 17:29";
    public static final String GIT_LATEST_COMMIT_HASH = "a7e7ea0";
    public static final String GIT_BRANCH = "unknown";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.github.gzuliyujiang.addresspicker";
}
