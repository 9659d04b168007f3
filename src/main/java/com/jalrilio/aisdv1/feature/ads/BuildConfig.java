package com.jalrilio.aisdv1.feature.ads;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String LIBRARY_PACKAGE_NAME = "com.jalrilio.aisdv1.feature.ads";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "playstore";
    public static final String BANNER_GALLERY_ID = "YOUR_BANNER_GALLERY_ID";
    public static final String BANNER_HOME_ID = "YOUR_BANNER_HOME_ID";
    public static final String COIN_REWARDED_ID = "YOUR_COIN_REWARDED_ID";
}
