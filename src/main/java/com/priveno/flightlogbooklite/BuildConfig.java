package com.priveno.flightlogbooklite;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.priveno.flightlogbooklite";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final int VERSION_CODE = 17;
  // Field from default config.
  public static final String VERSION_NAME = "1.1.14 LITE";
}
