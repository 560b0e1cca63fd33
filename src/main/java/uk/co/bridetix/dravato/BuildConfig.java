package uk.co.bridetix.dravato;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.dravato";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 97;
  public static final String VERSION_NAME = "7.7";
}
