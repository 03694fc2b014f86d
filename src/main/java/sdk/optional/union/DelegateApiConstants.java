/*
 * Fixed build metadata for the delegate API module, covering its package name, release build type,
 * channel and version, with debug turned off.
 */
package sdk.optional.union;

public final class DelegateApiConstants {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.bytedance.ttgame.tob.optional.union.delegate.api";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL = "tob";
  public static final int VERSION_CODE = 10000;
  public static final String VERSION_NAME = "2.4.0.2";
}
