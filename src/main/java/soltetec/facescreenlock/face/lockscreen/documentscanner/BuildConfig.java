package soltetec.facescreenlock.face.lockscreen.documentscanner;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "soltetec.facescreenlock.face.lockscreen.documentscanner";
  public static final String VERSION_NAME = "1.9";
  public static final int VERSION_CODE = 10;
}
