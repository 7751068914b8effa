package ch.tordevia.securium.sdk.onboaring;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ch.tordevia.securium.sdk.onboaring";
  public static final String BUILD_TYPE = "release";
  // Fields from build type: release
  public static final boolean testServerVersion = false;
  public static final String PRIVATE_DEV_URL = "https://dev.service.example";
  public static final String PRIVATE_STG_URL = "https://staging.service.example";
  public static final String PRIVATE_PROD_URL = "https://service.example";
  public static final String API_VERSION_POSTFIX = "/api/v2/";
}
