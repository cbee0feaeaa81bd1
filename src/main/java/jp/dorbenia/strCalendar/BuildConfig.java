package jp.dorbenia.strCalendar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "jp.dorbenia.strCalendar";
  public final static String BUILD_TYPE = "release";
  public final static int VERSION_CODE = 3100;
  public final static String VERSION_NAME = "3.1.0.0";
}
