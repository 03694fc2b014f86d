/*
 * Holds compile-time build constants: a debug flag fixed to false plus build type, generator mode,
 * package name and build tag strings.
 */
package sdk.optional.union;

public final class BuildInfo {
    public static final boolean DEBUG_ENABLED = false;
    public static final String BUILD_TYPE = "release";
    public static final String GENERATOR_MODE = "generatorOnly";
    public static final String PACKAGE_NAME = "com.alipay.android.apidgen";
    public static final String BUILD_TAG = "3c95239-clean";
}
