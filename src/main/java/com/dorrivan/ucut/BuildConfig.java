package com.dorrivan.ucut;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.dorrivan.ucut";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "v3588";
    public static final int VERSION_CODE = 200;
    public static final String VERSION_NAME = "2.0.0";
    // Field from build type: release
    public static final boolean DEBUG = false;
}
