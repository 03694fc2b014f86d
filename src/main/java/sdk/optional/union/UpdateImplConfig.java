/*
 * Constant settings for the update implementation package: its package name, product tag, release
 * build flags and a timeout in milliseconds.
 */
package sdk.optional.union;

public final class UpdateImplConfig {
    public static final String IMPL_PACKAGE = "com.bytedance.ttgame.tob.optional.union.update.impl";
    public static final String PRODUCT = "tob";
    public static final String VERSION = "2.4.0.2";

    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final int TIMEOUT_MS = 10000;
}
