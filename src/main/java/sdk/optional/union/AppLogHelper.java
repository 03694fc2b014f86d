/*
 * Builds the header map for the app log service and keeps it in step with the current session.
 * setUserInfo and refreshHeaderInfo both rebuild the header from core data, account data and
 * migration state. The rebuilt map is pushed to the service and kept for getHeaderInfo. The
 * signing-certificate digest is read only after privacy consent and is cached once it is found.
 * flushAppLogAsync sends out pending events on the disk I/O executor.
 */
package sdk.optional.union;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.security.MessageDigest;
import java.util.HashMap;

import kotlin.Unit;

public class AppLogHelper {
    private static final String logTag = "AppLogUtils";

    /**
     * Holds the last header pushed to the service. It starts as an empty map, so getHeaderInfo
     * never returns null, and each rebuild replaces it whole rather than merging into it.
     */
    private static HashMap<String, Object> headerInfo = new HashMap<>();
    /**
     * Holds the digest of the first signing certificate. It stays null until a lookup succeeds,
     * and after that getSignMd5 returns it without asking the package manager again.
     */
    private static String cachedSignMd5 = null;

    /**
     * 设置群控AppLog的用户信息
     *
     * @param userId  用户id
     * @param openId 用户登录方式：如google,facebook等
     */
    public static void setUserInfo(long userId, String openId) {
        // The user id and login type are stored before the rebuild because buildHeaderInfo reads
        // its values from core data, not from these arguments.
        UnionCoreData.getInstance().setUserId(userId);
        UnionCoreData.getInstance().setLoginType(openId);
        buildHeaderInfo(null);

        // A zero id skips the service call, so the service keeps the user id it already had while
        // the header is still refreshed.
        if (userId != 0) {
            ((IAppLogService)ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class), IAppLogService.class, "jaldalix.plugin.union")).setUserID(userId);
        }
    }

    /**
     * Rebuilds the header without changing the stored user data. Calling it after privacy consent
     * adds the signing fields, which are left out until consent is given.
     */
    public static void refreshHeaderInfo() {
        buildHeaderInfo(null);
    }

    /**
     * A non-null extraInfo keeps its own entries, but any fixed key below overwrites them, and
     * that same map instance is pushed and stored. Every caller here passes null.
     */
    private static void buildHeaderInfo(HashMap<String, Object> extraInfo) {
        HashMap<String, Object> headerMap = extraInfo;
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }
        // The login flag is 1 when core data holds a non-empty open id and 0 otherwise.
        headerMap.put("user_is_login", TextUtils.isEmpty(UnionCoreData.getInstance().getOpenId()) ? 0 : 1);
        headerMap.put("unique_id", UnionCoreData.getInstance().getUniqueId());
        // Only the first element of each version pair is sent.
        headerMap.put("usdk_version", UnionCoreData.getInstance().getHostVersion().first);
        headerMap.put("usdk_plugin_version", UnionCoreData.getInstance().getSdkVersion().first);
        headerMap.put("game_type", AccountDataManager.getInstance().getGameType());

        headerMap.put("device_id", UnionCoreData.getInstance().getDid2());
        headerMap.put("business_label", AccountDataManager.getInstance().getBusinessLabel());
        headerMap.put("app_id", UnionCoreData.getInstance().getGameConfig().appId);
        headerMap.put("channel_op", "bsdk");
        headerMap.put("union_mode", UnionCoreData.getInstance().getSdkType());
        headerMap.put("union_mode_config", UnionCoreData.getInstance().getGameConfig().unionMode);
        headerMap.put("migrate_from", (MigrateManager.INSTANCE.getConfigMigrateFlag()));
        headerMap.put("migrate_type", (MigrateManager.INSTANCE.getMigrateFlag()));
        headerMap.put("screen_orientation", UnionCoreData.getInstance().getGameConfig().screenOrientation);

        // If the core data service is missing, the channel is empty and falls back to the default,
        // and no signing fields are added.
        ICoreDataService coreDataService = (ICoreDataService)ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union");
        String channelId = coreDataService != null ? coreDataService.getPackageChannel() : "";
        if (TextUtils.isEmpty(channelId)) {
            // 未配置渠道时默认使用 osdk
            channelId = "osdk";
        }
        if (!TextUtils.isEmpty(channelId)) {
            headerMap.put("channel_id", channelId);
        }

        // The package name and the signing fields are added only when a context is available.
        Context appContext = (Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        if (appContext != null) {
            headerMap.put("app_package", appContext.getPackageName());
            if (coreDataService != null && coreDataService.isPrivacyAgreed()) {
                String signMd5 = getSignMd5(appContext);
                int signType;
                // The sign type is -1 when no digest could be read and 1 when the digest matches
                // the fixed value, ignoring case, so the lower-case form of the same hex also
                // gives 1. Any other digest gives 2. The digest itself, which may be empty, is
                // sent with the type.
                if (TextUtils.isEmpty(signMd5)) {
                    signType = -1;
                } else if (signMd5.equalsIgnoreCase("9A18DE4D886014875A57BE5D76C7FBBE")) {
                    signType = 1;
                } else {
                    signType = 2;
                }
                headerMap.put("app_sign_md5", signMd5);
                headerMap.put("app_sign_type", signType);
            }
        }

        ((IAppLogService)ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class), IAppLogService.class, "jaldalix.plugin.union")).setHeaderInfo(headerMap);
        // The map is stored after the push, so getHeaderInfo reflects what the service last
        // received.
        headerInfo = headerMap;
    }

    /**
     * Hashes the first signature with MD5 and hex-encodes the result through HexUtils. Any failure
     * is logged and returns an empty string, which is not cached, so the next call tries again.
     */
    private static String getSignMd5(Context context) {
        Context context2 = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // The cache is checked before the null check, so a cached digest is returned even for a
        // null context.
        if (!TextUtils.isEmpty(cachedSignMd5)) {
            return cachedSignMd5;
        }
        String signMd5 = "";
        //Check context if null
        if (context2 == null) {
            return signMd5;
        }
        try {
            String pkgName = context2.getPackageName();
            if (!TextUtils.isEmpty(pkgName)) {
                PackageInfo packageInfo = context2.getPackageManager()
                        .getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                if (packageInfo != null) {
                    Signature[] signatures = packageInfo.signatures;
                    // Only signatures[0] is hashed; when there are several signers, the others are
                    // ignored.
                    if (signatures != null && signatures.length != 0) {
                        MessageDigest messageDigest =
                                MessageDigest.getInstance("MD5");
                        messageDigest.update(signatures[0].toByteArray());
                        signMd5 = HexUtils.toHexString(messageDigest.digest());
                        cachedSignMd5 = signMd5;
                        ALogger.i("AppLogUtils", "signMd5: " + signMd5);
                    }
                }
            }
        } catch (Exception e) {
            ALogger.w("AppLogUtils", "getSignMd5 failed", e);
        }
        return signMd5;
    }

    /**
     * Returns the stored map instance itself rather than a copy.
     */
    public static HashMap<String, Object> getHeaderInfo() {
        return headerInfo;
    }

    public static void flushAppLogAsync() {
        // Flushing runs on the disk I/O executor, so the calling thread does not wait for it.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            private Unit flushService() {
                ((IAppLogService)ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class), IAppLogService.class, "jaldalix.plugin.union")).flush();
                return null;
            }

            private Unit flushAppLogSdk() {
                AppLog.flush();
                return null;
            }

            @Override
            public void run() {
                // Passes the service flush first and the direct AppLog.flush second to
                // CompatInvoker. Both helpers return null only so they fit the Unit-returning
                // lambdas.
                CompatInvoker.invokeWithFallback(() -> flushService(),
                        () -> flushAppLogSdk());
            }
        });
    }
}
