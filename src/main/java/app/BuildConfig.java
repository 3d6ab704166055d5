package app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "com.careem.micromobililty.scooter";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "careem";

  public static final int VERSION_CODE = 102031663;

  public static final String VERSION_NAME = "2.3.15-163";

  public static final String FLAVOR_INSTANCE = "careem";

  public static final String TEST_EMAIL = "null";

  public static final String TEST_PASSWORD = "null";

  public static final String TEST_SCENARIO = "";

  public static final String TEST_TAGS = "";

}
