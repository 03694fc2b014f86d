/*
 * Central in-memory store for the logged-in user's identity and session state, plus pass-throughs
 * to the host's core data and app-log services. One instance is built eagerly when the class
 * loads. Its constructor parses GameConfig2 and restores the last review channel and attribution
 * from cache. Identity setters also push their values to the host as event parameters, debug info
 * or user ids, and some persist to CachedDataUtils. updateLoginToday keys its timestamp by open
 * id, so the open id must be set before onLoginSuccess. clearCurrentUser and resetUserInfo undo
 * the identity state.
 */
package sdk.optional.union;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Pair;

import com.apm.applog.AppLog;
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.api.core.ConfigJsonParser;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.bytedance.ttgame.tob.common.host.framework.util.StringUtil;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class UnionCoreData {
    private static final String LOG_TAG = "UnionCoreData";
    private static final String UNIQUE_ID_LAST_KEY = "unique_id_last";
    private static final String LAST_LOGIN_TIME_PREFIX = "last_login_time_";
    private static final String USER_LOGIN_GAME_MARK_KEY = "user_login_game_mark";

    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;

    private final ICoreDataService coreDataService;
    private final GameConfig2 gameConfig;
    private String uniqueId;
    private String openId = "";
    private String userAccount = "";
    private String gameUserId = "";
    private long userId;
    private volatile boolean idVerifyFlag = false;
    private String loginType;
    private String accountInfo;
    private volatile boolean  sessionActive = false;
    private String reviewChannel;
    private String reviewAttribution;
    private boolean newLoginToday = false;
    private boolean gameFirstLogin = false;
    private boolean flagPending = false;
    /**
     * Created at class load, so ServiceManager must already provide ICoreDataService then, or
     * class initialization fails with the constructor's exception.
     */
    private static final UnionCoreData INSTANCE = new UnionCoreData();

    public static UnionCoreData getInstance() {
        return INSTANCE;
    }

    public UnionCoreData() {
        coreDataService = ServiceManager.getService(ICoreDataService.class);
        Context context = coreDataService.getAppContext();
        // Parsed once here; getGameConfig returns this same object for the life of the instance.
        gameConfig = ConfigJsonParser.parse(context, GameConfig2.class);
        initReviewInfo();
    }

    public Context getContext() {
        return coreDataService.getAppContext();
    }

    public Context getAppContext() {
        return getContext();
    }

    public Activity getCurrentActivity() {
        return ActivityLifecycleManager.getInstance().getTopActivity();
    }

    /** The logged-in user's token, "" when nobody is logged in. */
    public String getToken() {
        UserInfo2 user = UserInfoManager.getInstance().getCurrentUser();
        return user == null || user.token == null ? "" : user.token;
    }

    public String getLoginSession() {
        return getSessionValue();
    }

    /**
     * The open id must already be set, otherwise updateLoginToday returns early and newLoginToday
     * keeps its previous value.
     */
    public void onLoginSuccess() {
        setSessionActive(true);
        updateLoginToday();
        checkGameFirstLogin();
    }

    /**
     * Drops the stored user object first, then clears each identity field together with its
     * host-side copy.
     */
    public void clearCurrentUser() {
        UserInfoManager.getInstance().setCurrentUser(null);
        resetUserInfo();
    }

    public GameConfig2 getGameConfig() {
        return gameConfig;
    }

    public Pair<String, Integer> getHostVersion() {
        return coreDataService.getHostVersion();
    }

    public Pair<String, Integer> getPluginVersion() {
        return coreDataService.getPluginVersion();
    }

    public Pair<String, Integer> getSdkVersion() {
        return new Pair<>("2.4.0.2", 10000);
    }

    public int getSdkType() {
        return MigrateManager.INSTANCE.getMigrateMode();
    }

    public String getSessionValue() {
        return coreDataService.getSessionValue();
    }

    public String getDid2() {
        return ServiceManager.getService(IAppLogService.class).getDid();
    }

    public String getDid() {
        return getDid2();
    }

    public String getIid2() {
        return ServiceManager.getService(IAppLogService.class).getIid();
    }

    public String getOpenUdid2() {
        // Unlike getDid2 and getIid2, any failure here is caught and turned into an empty string.
        try {
            return ServiceManager.getService(IAppLogService.class).getOpenUdid();
        } catch (Throwable e) {
            ALogger.w(LOG_TAG, "getOpenUdid failed, return empty string: " + e);
            return "";
        }
    }

    public String getUniqueId() {
        // Prefers the in-memory value and falls back to the last persisted one, so after a restart
        // this still returns the previous user's id until a new one is set.
        if (!TextUtils.isEmpty(uniqueId)) {
            return uniqueId;
        }
        return CachedDataUtils.getString(UNIQUE_ID_LAST_KEY, "");
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
        CachedDataUtils.putString(UNIQUE_ID_LAST_KEY, uniqueId);
    }

    public String getOpenId() {
        return openId;
    }


    public void setOpenId(String openId) {
        // Only a non-empty id is propagated; an empty or null value is stored in the field alone,
        // so getUniqueId keeps returning the previous id.
        if (!TextUtils.isEmpty(openId)) {
            this.openId = openId;
            setUniqueId(openId);
            ServiceManager.getService(IAppLogService.class).setUserUniqueID(openId);
            coreDataService.addDebugInfo("sdk_open_id",openId);
            try {
                // Wrapped because some hosts lack this method; a failure only logs a warning.
                coreDataService.setUserUniqueId(openId);
            } catch (Throwable e) {
                ALogger.w(LOG_TAG, "this host do not support setUserUniqueId");
            }
        } else {
            this.openId = openId;
        }
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
        ICoreDataService gameService = ServiceManager.getService(ICoreDataService.class);
        // A null or empty id is sent to the host as an empty string.
        gameService.addEventExternalParam("game_user_id", (gameUserId == null || gameUserId.isEmpty()) ? "" : gameUserId);
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        // ownerTag is set from the id before anything else; resetUserInfo passes 0, so ownerTag
        // becomes "0" and the host also receives "0".
        CachedDataUtils.ownerTag = String.valueOf(userId);
        this.userId = userId;
        coreDataService.setUserId(String.valueOf(userId));
        coreDataService.addDebugInfo("uid",String.valueOf(userId));
    }


    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
        // A null or empty login type is reported as "-1", so the empty value from resetUserInfo
        // reaches the host as "-1".
        ServiceManager.getService(ICoreDataService.class).addEventExternalParam("login_type", loginType != null && !loginType.isEmpty() ? loginType : "-1");
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    public void setSessionActive(boolean sessionActive) {
        this.sessionActive = sessionActive;
    }

    public boolean isIdVerifyFlag() {
        return idVerifyFlag;
    }

    public void setIdVerifyFlag(boolean idVerifyFlag) {
        this.idVerifyFlag = idVerifyFlag;
        // Reported to the host as 1 when set and 0 otherwise.
        ServiceManager.getService(ICoreDataService.class).addEventExternalParam("id_verify_type", this.idVerifyFlag ? 1 : 0);
    }

    public Activity getGameActivity() {
        // The host's context is cast directly, so it must be an Activity or null.
        Context context = coreDataService.getGameActivity();
        return (Activity) context;
    }

    public String getReviewChannel() {
        return reviewChannel;
    }

    public String getReviewAttribution() {
        return reviewAttribution;
    }

    public void setReviewChannel(String reviewChannel) {
        this.reviewChannel = reviewChannel;
        ServiceManager.getService(ICoreDataService.class).addEventExternalParam("review_channel", reviewChannel);
    }

    /**
     * source is reported alongside the attribution as its own event parameter.
     */
    public void setReviewAttribution(String reviewAttribution, String source) {
        this.reviewAttribution = reviewAttribution;
        ServiceManager.getService(ICoreDataService.class).addEventExternalParam("review_attribution", reviewAttribution);
        ServiceManager.getService(ICoreDataService.class).addEventExternalParam("review_from_source", source);
    }

    /**
     * Clears each field through its setter so the host-side parameters are reset as well; the
     * persisted unique id and the review info are left untouched.
     */
    public void resetUserInfo() {
        ALogger.i(LOG_TAG, "resetUserInfo");
        setOpenId("");
        setUserId(0L);
        setUserAccount("");
        setFlagPending(false);
        setLoginType("");
        setAccountInfo("");
        setSessionActive(false);
        setGameUserId("");
        setIdVerifyFlag(false);
    }

    public void sendLog(String name, JSONObject obj) {
        sendLog(true, name, obj);
    }

    /**
     * isTobAnalytics is passed straight through, while the two-argument overload always passes
     * true.
     */
    public void sendLog(boolean isTobAnalytics, String name, JSONObject obj) {
        coreDataService.sendLog(isTobAnalytics, name, obj);
    }

    public String getGameFirstLoginFlag() {
        return gameFirstLogin ? "1" : "0";
    }

    //Whether the user has not logged in to the game on the device before
    public boolean isGameFirstLogin() {
        return gameFirstLogin;
    }

    /**
     * The mark key is not tied to any user, so only the first check on the device with an empty
     * cache gives true; the mark is written right after the read, so each later call gives false.
     */
    public void checkGameFirstLogin() {
        gameFirstLogin = !CachedDataUtils.getBoolean(USER_LOGIN_GAME_MARK_KEY, false);
        CachedDataUtils.putBoolean(USER_LOGIN_GAME_MARK_KEY, true);
    }

    public boolean isFlagPending() {
        return flagPending;
    }

    public void setFlagPending(boolean flagPending) {
        this.flagPending = flagPending;
    }


    public boolean isNewLoginToday() {
        return newLoginToday;
    }

    public void updateLoginToday() {
        if (TextUtils.isEmpty(getOpenId())) {
            return;
        }
        long now = new Date().getTime();
        // With no stored time the default equals now, and the next check treats that as a first
        // login.
        long last = CachedDataUtils.getLong(LAST_LOGIN_TIME_PREFIX + getOpenId(), now);
        // The new time is saved before comparing, so the next call compares against this login.
        CachedDataUtils.putLong(LAST_LOGIN_TIME_PREFIX + getOpenId(), now);
        // 初次安装，一定是当日首次登录
        if (now == last) {
            newLoginToday = true;
            return;
        }
        // Compares calendar days in the default time zone: a last login at 23:50 and now at 00:10
        // the next day give different strings, so the flag becomes true; two logins on the same
        // day give false.
        String lastStr = formatDate("yyyyMMdd", last);
        String nowStr = formatDate("yyyyMMdd", now);
        if (lastStr != null && lastStr.equals(nowStr)) {
            newLoginToday = false;
        } else {
            newLoginToday = true;
        }
    }

    /**
     * A new formatter on each call, using the default locale and time zone.
     */
    private String formatDate(String exp, long time) {
        return new SimpleDateFormat(exp).format(time);
    }

    /**
     * Restores values saved under the last_review_ keys; empty ones are not pushed to the host.
     */
    private void initReviewInfo() {
        String reviewChannel = CachedDataUtils.getString("last_review_channel", "");
        String reviewAttribution = CachedDataUtils.getString("last_review_attribution", "");
        if (!TextUtils.isEmpty(reviewChannel)) {
            setReviewChannel(reviewChannel);
        }
        if (!TextUtils.isEmpty(reviewAttribution)) {
            setReviewAttribution(reviewAttribution, AccountDataManager.getSource(reviewAttribution));
        }
    }

    private static final String OSDKBT_PREFIX = "osdkbt_";

    public String getOsdkType(){
        return coreDataService.getOsdkType();
    }

    public String getAppLogDid() {
        String did = "";
        // Looks up an AppLog instance by a fixed id string and returns "" when no such instance
        // exists.
        AppLog appLog = AppLog.getInstance(String.valueOf(234224));
        if(appLog != null){
            did = appLog.getDid();
        }
        return did;
    }

    public boolean isRunningCloud(){
        try{
            return coreDataService.isRunningCloud();
        } catch (Throwable throwable){
            return false;
        }
    }

    /**
     * True when running in the cloud or when the package channel is exactly cloud_game; any error,
     * such as a null channel, gives false.
     */
    public boolean isCloudGame(){
        try{
            if(isRunningCloud()){
                return true;
            }
            final String channel = coreDataService.getPackageChannel();
            return channel.equals("cloud_game");
        }catch (Throwable throwable){
            // do nothing
        }
        return false;
    }

    public int getOrientation() {
        // Only sensorPortrait maps to portrait; every other value, and a null config, gives
        // landscape.
        if (getGameConfig() != null && "sensorPortrait".equals(getGameConfig().screenOrientation)) {
            return Configuration.ORIENTATION_PORTRAIT;
        } else {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * Any failure while reading the config, such as a null config, yields 0.
     */
    public int getPackageType() {
        try{
            return coreDataService.getConfig().osdkPkgType;
        }catch (Throwable throwable){
            // do nothing
        }
        return 0;
    }

    /**
     * With package type 0 every name passes through unchanged. Otherwise login becomes
     * osdkbt_login, while osdkbt_login, null and empty names stay as they are.
     */
    public String applyOsdkPrefix(String eventName) {
        if (getPackageType() == 0) {
            return eventName;
        }
        if (StringUtil.isNotNullOrEmpty(eventName) && !eventName.startsWith(OSDKBT_PREFIX)) {
            return OSDKBT_PREFIX + eventName;
        }
        return eventName;
    }
}
