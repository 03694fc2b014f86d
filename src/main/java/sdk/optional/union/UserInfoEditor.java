package sdk.optional.union;

/**
 * Lets the game change the logged-in user's display info; remembers that it did (isUserInfoUpdateFromApi).
 */
public class UserInfoEditor {
    private volatile boolean updated;

    public void setNickname(String nickname) {
        UserInfo2 user = UserInfoManager.getInstance().getCurrentUser();
        if (user != null) {
            user.nickname = nickname;
            updated = true;
        }
    }

    public void setAvatarUrl(String avatarUrl) {
        UserInfo2 user = UserInfoManager.getInstance().getCurrentUser();
        if (user != null) {
            user.avatarUrl = avatarUrl;
            updated = true;
        }
    }

    public boolean isUpdated() {
        return updated;
    }
}
