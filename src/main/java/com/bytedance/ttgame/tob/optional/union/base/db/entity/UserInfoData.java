/*
 * Models a signed-in user as a Serializable bean that Gson fills from snake_case JSON keys,
 * alongside fields such as email, loginWay and loginType that carry no @SerializedName. Two nested
 * beans, AntiAddictionInfo and OpenAuthInfo, hold the health_info and open_auth_info objects, and
 * the converters in the utils package turn each of them to and from a JSON string. Each of the
 * three toString methods first lets a Robust patch supply the result, then prints its own fields.
 */
package com.bytedance.ttgame.tob.optional.union.base.db.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class UserInfoData implements Serializable {
    // Set by the Robust hot-patch framework to redirect methods to a patch
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("user_id")
    public long userId;    //user_id
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("token")
    public String token;    //token
    @SerializedName("is_verified")
    public boolean isVerified;
    @SerializedName("user_type")
    public int userType;
    @SerializedName("is_pay")
    public boolean isPay;
    @SerializedName("is_bound")
    public boolean isBound;
    @SerializedName("login_time")
    public long loginTime; // login_time
    @SerializedName("has_pwd")
    public boolean hasPwd;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("sdk_open_id")
    public String sdkOpenId;
    /**
     * The JSON key passport_uid does not match the field name ttUserId, so the annotation must be
     * kept whenever the field is renamed, or the value stops being read.
     */
    @SerializedName("passport_uid")
    public long ttUserId;
    public String email;
    public String awemeName;
    /**
     * Gson creates this class through its implicit no-arg constructor, so when a payload has no
     * key for this field, isToutiaoNew or canBindDevice, they start as true instead of false.
     */
    public boolean isAwemeNew = true;
    public String toutiaoName;
    public boolean isToutiaoNew = true;
    public boolean canBindDevice = true;
    public int loginWay;
    @SerializedName("age_type")
    public int ageType;
    public int loginType;
    /**
     * These start values also hold when their keys are absent, so lastLoginGameName is not null
     * after parsing unless the payload itself sets it to null.
     */
    public boolean isCurrentLogin = false;
    public String lastLoginGameName = "";
    public boolean isDeviceUpgrade = false;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("is_new_user")
    public boolean isNewUser;
    @SerializedName("is_package_new_user")
    public boolean isPackageNewUser;
    /**
     * Shares the AntiAddictionInfo type with GameLoginAccountData.healthInfo, so both classes read
     * and write the same four health_info keys.
     */
    @SerializedName("health_info")
    public AntiAddictionInfo healthInfo;
    @SerializedName("open_auth_info")
    public OpenAuthInfo openAuthInfo;
    @SerializedName("is_aweme_identity_verified")
    public boolean isAwemeIdentityVerified;
    @SerializedName("identity_verified_aid")
    public int identityVerifiedAid;

    @Override
    public String toString() {
        // Same patch check as the other toString methods: a non-null result is cast and returned,
        // and only a null one falls through to the concatenation.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "4c370056d873a23d294dafae90564d03");
        if (result != null) {
            return (String) result.result;
        }
        // The nested healthInfo and openAuthInfo are printed through their own toString methods,
        // or as null when they are absent.
        return "UserInfoData{" +
                "userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", token='" + token + '\'' +
                ", isVerified=" + isVerified +
                ", userType=" + userType +
                ", isPay=" + isPay +
                ", isBound=" + isBound +
                ", loginTime=" + loginTime +
                ", hasPwd=" + hasPwd +
                ", mobile='" + mobile + '\'' +
                ", sdkOpenId='" + sdkOpenId + '\'' +
                ", ttUserId=" + ttUserId +
                ", email='" + email + '\'' +
                ", awemeName='" + awemeName + '\'' +
                ", isAwemeNew=" + isAwemeNew +
                ", toutiaoName='" + toutiaoName + '\'' +
                ", isToutiaoNew=" + isToutiaoNew +
                ", canBindDevice=" + canBindDevice +
                ", loginWay=" + loginWay +
                ", ageType=" + ageType +
                ", loginType=" + loginType +
                ", isCurrentLogin=" + isCurrentLogin +
                ", lastLoginGameName='" + lastLoginGameName + '\'' +
                ", isDeviceUpgrade=" + isDeviceUpgrade +
                ", createTime='" + createTime + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", isNewUser=" + isNewUser +
                ", isPackageNewUser=" + isPackageNewUser +
                ", healthInfo=" + healthInfo +
                ", openAuthInfo=" + openAuthInfo +
                '}';
    }

    /**
     * The JSON keys such as operation and accumu_time, not the Java names, are the stored format.
     * Because every field is a long, any missing key parses as 0, the same value the converter's
     * fallback uses.
     */
    public static class AntiAddictionInfo implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("operation")
        public long healthOperation;
        @SerializedName("accumu_time")
        public long healthAccumuTime;
        @SerializedName("max_time")
        public long healthMaxTime;
        @SerializedName("try_time")
        public long healthTryTime;

        @Override
        public String toString() {
            // The nested classes keep their own changeQuickRedirect, so a patch for this toString
            // is installed separately from the outer class's.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "f8dcd34d36fb6e153965fb95c865a2c0");
            if (result != null) {
                return (String) result.result;
            }
            return "AntiAddictionInfo{" +
                    "healthOperation='" + healthOperation + '\'' +
                    ", healthAccumuTime='" + healthAccumuTime + '\'' +
                    ", healthMaxTime=" + healthMaxTime +
                    ", healthTryTime='" + healthTryTime + '\'' +
                    '}';
        }
    }

    /**
     * Carries the open_auth_info object; when expire_time is absent awemeExpireTime reads 0, while
     * any of the three strings without a key stays null.
     */
    public static class OpenAuthInfo implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("open_id")
        public String awemeOpenId;
        @SerializedName("access_token")
        public String awemeAccessToken;
        @SerializedName("expire_time")
        public long awemeExpireTime;
        @SerializedName("refresh_token")
        public String awemeRefreshToken;

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "e07a167b0232bb2cbd8e1ecfc12fde01");
            if (result != null) {
                return (String) result.result;
            }
            return "OpenAuthInfo{" +
                    "awemeOpenId='" + awemeOpenId + '\'' +
                    ", awemeAccessToken='" + awemeAccessToken + '\'' +
                    ", awemeExpireTime=" + awemeExpireTime +
                    ", awemeRefreshToken='" + awemeRefreshToken + '\'' +
                    '}';
        }
    }
}
