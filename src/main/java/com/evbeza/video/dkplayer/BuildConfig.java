package com.evbeza.video.dkplayer;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.evbeza.video.beauty.v2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleplayBeautyVideoV2";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "2.3";
}
