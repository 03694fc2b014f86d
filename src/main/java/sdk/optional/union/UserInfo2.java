/*
 * Serializable in-memory user: public fields for identity, token and login details, and age,
 * verification and migration state behind accessors. UserInfoManager.convertUserInfo fills it from
 * a UserInfoData but leaves rowId, age, verifyType and migratedAccount at their defaults. When set
 * as current, its open id, user id, login type and verified flag are copied into UnionCoreData.
 * UserInfoEditor later changes nickname and avatar in place.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import java.io.Serializable;

/**
 * The current user in memory, made from a stored or server UserInfoData (UserInfoManager.convertUserInfo).
 * ageType: -1 unknown, 0 adult, other values minors' brackets; age in years when the real-name step gave one.
 */
public class UserInfo2 implements Serializable {
    public long userId;
    public long rowId;
    public long ttUserId;
    /**
     * isLoginSuccess counts a login only when this is non-empty.
     */
    public String token;
    public String nickname;
    public String avatarUrl;
    public String sdkOpenId;
    public String mobile;
    /**
     * UserTypeUtils names 1 phone, 2 game and 3 device; any other value is reported as unknown.
     */
    public int userType;
    /**
     * Passed to UnionCoreData as a string; mergeUserInfo treats 0 as absent.
     */
    public int loginType;
    public int loginWay;
    public long loginTime;
    public boolean isNewUser;
    public boolean isBound;
    public boolean hasPwd;
    public UserInfoData.OpenAuthInfo openAuthInfo;
    /**
     * Starts at -1 so a user never given an age type reads as unknown rather than as adult (0).
     */
    private int ageType = -1;
    /**
     * Stays 0 when the real-name step gave no age.
     */
    private int age;
    private int verifyType;
    private boolean verified;
    private boolean migratedAccount;

    public int getAgeType() {
        return ageType;
    }

    public void setAgeType(int ageType) {
        this.ageType = ageType;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isMigratedAccount() {
        return migratedAccount;
    }

    public void setMigratedAccount(boolean migratedAccount) {
        this.migratedAccount = migratedAccount;
    }

    public int getLoginType() {
        return loginType;
    }

    @Override
    public String toString() {
        // Omits the token; shows only user id, open id, nickname, mobile, age type and verified
        // state.
        return "UserInfo2{userId=" + userId + ", sdkOpenId='" + sdkOpenId + "', nickname='" + nickname + "', mobile='" + mobile
                + "', ageType=" + ageType + ", verified=" + verified + "}";
    }
}
