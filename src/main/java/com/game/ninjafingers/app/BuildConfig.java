package com.game.ninjafingers.app;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.game.ninjafingers.app";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 35;
  public static final String VERSION_NAME = "1.5.5";
}
