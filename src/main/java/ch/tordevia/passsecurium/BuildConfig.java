package ch.tordevia.passsecurium;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "ch.tordevia.passsecurium.abo";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "common";

  public static final int VERSION_CODE = 1871;

  public static final String VERSION_NAME = "1.1.63";

  public static final boolean allowScreenshots = false;

  public static final boolean mockApiCalls = false;

  public static final boolean testServerVersion = false;

  public static final String PRIVATE_DEV_URL = "https://fdev-app.keyvault.example";

  public static final String PRIVATE_STG_URL = "https://fstg-app.keyvault.example";

  public static final String PRIVATE_PROD_URL = "https://app.keyvault.example";

  public static final String API_VERSION_POSTFIX = "/api/v2/";
}
