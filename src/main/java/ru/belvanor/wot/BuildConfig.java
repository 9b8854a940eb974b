package ru.belvanor.wot;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "ru.belvanor.aa";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "archeage";
  public static final int VERSION_CODE = 421;
  public static final String VERSION_NAME = "1.32";
}
