/*
 * Fixed build metadata: a version string, a class name, a channel, a debug flag, an integer
 * maxCount and the build type.
 */
package sdk.optional.union;

public final class SdkBuildInfo {
    public static final String sdkVersion = "2.4.0.2";
    public static final String webViewImplClassName = "com.bytedance.ttgame.tob.optional.union.webview.impl";
    public static final String channel = "tob";
    public static final boolean debug = false;
    public static final int maxCount = 10000 ;

    public static final String buildType = "release";
}
