/*
 * Holds a flat, mutable snapshot of the logged-in user for the game: ids, profile, age and
 * verification status, binding and channel details, the login time and a token. Nothing is
 * validated or derived: each field starts at Java's default (0, false or null) until its setter
 * runs, and this token is a separate field from UserInfo's own token, so the two agree only if
 * both are set.
 */
package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * Details of the logged-in user handed to the game with its token.
 */
public class ExtraData {
    private int ageType;
    /**
     * userId, ttUserId and sdkOpenId are three separate identifiers; no method here relates them
     * or checks one against another.
     */
    private long userId;
    private boolean newUser;
    private String nickname;
    private String avatarUrl;
    private boolean verified;
    private boolean bound;
    private long loginTime;
    private boolean device;
    private int userType;
    private int identityType;
    private String channel;
    private String channelId;
    /**
     * The snake_case name carries into the accessors getAnti_addiction_tips and
     * setAnti_addiction_tips, so renaming the field to camelCase means renaming those public
     * methods and their callers too.
     */
    private String anti_addiction_tips;
    private String token;
    private boolean hasPwd;
    private String mobile;
    private long ttUserId;
    private boolean deviceEntrance;
    private String sdkOpenId;

    /**
     * An int code with no range check; it returns exactly what was last set, or 0 if the setter
     * never ran.
     */
    public int getAgeType() {
        return ageType;
    }

    public void setAgeType(int ageType) {
        this.ageType = ageType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public boolean isDevice() {
        return device;
    }

    public void setDevice(boolean device) {
        this.device = device;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getIdentityType() {
        return identityType;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAnti_addiction_tips() {
        return anti_addiction_tips;
    }

    public void setAnti_addiction_tips(String anti_addiction_tips) {
        this.anti_addiction_tips = anti_addiction_tips;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getTtUserId() {
        return ttUserId;
    }

    public void setTtUserId(long ttUserId) {
        this.ttUserId = ttUserId;
    }

    public boolean isDeviceEntrance() {
        return deviceEntrance;
    }

    public void setDeviceEntrance(boolean deviceEntrance) {
        this.deviceEntrance = deviceEntrance;
    }

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    @Override
    public String toString() {
        // Prints only seven fields: userId, sdkOpenId, nickname, mobile, ageType, verified and
        // userType; the token, channel fields and the other flags do not appear, and a null string
        // shows as 'null' inside its quotes.
        return "ExtraData{userId=" + userId + ", sdkOpenId='" + sdkOpenId + "', nickname='" + nickname + "', mobile='" + mobile
                + "', ageType=" + ageType + ", verified=" + verified + ", userType=" + userType + "}";
    }
}
