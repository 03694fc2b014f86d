// Stand-in for the cloud-game module's login data (com.bytedance.ttgame.tob.optional.cloudgame): the user the cloud
// platform logged in.
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean;

public class CloudGameLoginData {
    private final String accessToken;
    private final long userId;
    private final int ageType;
    private final boolean newUser;
    private final String nickname;
    private final String avatarUrl;
    private final boolean verified;
    private final boolean bound;
    private final long loginTime;

    public CloudGameLoginData(String accessToken, long userId, int ageType, boolean newUser, String nickname,
                              String avatarUrl, boolean verified, boolean bound, long loginTime) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.ageType = ageType;
        this.newUser = newUser;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.verified = verified;
        this.bound = bound;
        this.loginTime = loginTime;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getUserId() {
        return userId;
    }

    public int getAgeType() {
        return ageType;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isBound() {
        return bound;
    }

    public long getLoginTime() {
        return loginTime;
    }

    @Override
    public String toString() {
        return "CloudGameLoginData{userId=" + userId + ", nickname='" + nickname + "', ageType=" + ageType + "}";
    }
}
