/*
 * Compile-time constants for the pay API: debug off, a release build, the channel, the version
 * name, a 10000 default timeout and the API package name.
 */
package sdk.optional.union;

public final class PayApiConfig {
    public static final boolean debug = false;

    public static final String buildType = "release";

    public static final String channel = "tob";

    public static final String versionName = "2.4.0.2";

    public static final int defaultTimeout = 10000;

    public static final String apiPackage = "com.bytedance.ttgame.tob.optional.union.pay.api";
}
