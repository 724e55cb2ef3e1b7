package ru.priravex.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "ru.priravex.app";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "1.0.1";

  public static final int VERSION_CODE = 2;

  public static final String BASE_URL = "https://api.example/api/v1/";
}
