/*
 * Fixed build constants for the SDK; as static final primitives and strings, they are inlined into
 * any class that reads them.
 */
package sdk.optional.union;

/** @noinspection unused */
public final class SdkBuildConfig2 {

    public static final boolean DEBUG = false;
    public static final String SECURE_IMPL_PACKAGE = "com.bytedance.ttgame.tob.optional.union.secure.impl";
    public static final String BUILD_TYPE = "release";
    public static final String TARGET = "tob";
    public static final int LIMIT = 10000;
    public static final String VERSION_NAME = "2.4.0.2";
}
