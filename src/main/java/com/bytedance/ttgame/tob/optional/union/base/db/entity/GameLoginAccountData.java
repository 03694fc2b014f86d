/*
 * Holds one account's login result as a Serializable bean that Gson maps from snake_case JSON keys
 * through @SerializedName, with its anti-addiction data nested as a
 * UserInfoData.AntiAddictionInfo. Its only method, toString, first asks the Robust PatchProxy
 * whether a patch takes over and otherwise joins every field into one line of text.
 */
package com.bytedance.ttgame.tob.optional.union.base.db.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class GameLoginAccountData implements Serializable {
    // Set by the Robust hot-patch framework to redirect methods to a patch
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept as a String under game_user_id, while UserInfoData keeps user_id as a long, so copying
     * an id between the two classes needs a conversion.
     */
    @SerializedName("game_user_id")
    public String gameUserId;
    @SerializedName("is_verified")
    public boolean isVerified;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("login_time")
    public long loginTime; // login_time
    @SerializedName("user_type")
    public int userType;
    @SerializedName("age_type")
    public int ageType;
    @SerializedName("sdk_open_id")
    public String sdkOpenId;
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("is_new_user")
    public boolean isNewUser;
    @SerializedName("is_package_new_user")
    public boolean isPackageNewUser;
    @SerializedName("need_anti_addiction")
    public boolean needAntiAddiction;
    /**
     * Uses the same nested type as UserInfoData.healthInfo, so AntiAddictionInfoConverter can turn
     * this field to and from a JSON string as well.
     */
    @SerializedName("health_info")
    public UserInfoData.AntiAddictionInfo healthInfo;

    @Override
    public String toString() {
        // A non-null result from the proxy carries a patched string that is returned as it is; the
        // string below is built only when the proxy returns null.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "069dd13b479d257ef27caddc7b372c81");
        if (result != null) {
            return (String) result.result;
        }
        // Null fields are joined as the text null, so a missing nickname prints as nickname='null'
        // rather than as an empty value.
        return "GameLoginAccountData{" +
                "gameUserId=" + gameUserId +
                ", isVerified=" + isVerified +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", loginTime=" + loginTime +
                ", userType=" + userType +
                ", ageType=" + ageType +
                ", sdkOpenId='" + sdkOpenId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", createTime='" + createTime + '\'' +
                ", isNewUser=" + isNewUser +
                ", isPackageNewUser=" + isPackageNewUser +
                ", needAntiAddiction=" + needAntiAddiction +
                ", healthInfo=" + healthInfo +
                '}';
    }
}
