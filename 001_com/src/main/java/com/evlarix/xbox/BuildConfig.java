package com.evlarix.xbox;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garsazo.xbox";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Gamebox";
  public static final int VERSION_CODE = 77;
  public static final String VERSION_NAME = "2.14.0";
  public static final String MOB_APP_KEY = "YOUR_MOB_APP_KEY";
  public static final String MOB_APP_SECRET = "YOUR_MOB_APP_SECRET";
  public static final String SHANYAN_APP_ID = "YOUR_SHANYAN_APP_ID";
}
