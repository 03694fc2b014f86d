/*
 * Compile-time constants for the SDK implementation: debug off, a release build, the channel, the
 * version name, a 10000 default timeout and the implementation package name.
 */
package sdk.optional.union;

/**
 * 存放 SDK 相关的常量
 */

public final class SdkBuildConfig {

    public static final boolean debug = false;

    public static final String buildType = "release";

    public static final String channel = "tob";

    public static final String versionName = "2.4.0.2";

    public static final int defaultTimeout = 10000;

    public static final String implPackage = "com.bytedance.ttgame.tob.optional.union.pay.impl";
}
