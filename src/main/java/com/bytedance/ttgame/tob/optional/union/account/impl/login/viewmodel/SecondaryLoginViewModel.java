/*
 * Turns a UserInfoData into a login request. setUserInfo stores the user in a MutableLiveData, and
 * switchMap maps each stored value to the repository's login LiveData, which getLoginResult
 * exposes. A null user yields an AbsentLiveData instead of a repository call, so setting null
 * detaches observers from any earlier login result.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.AbsentLiveData;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.core.util.Function;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;
import jaldalix.android.arch.lifecycle.Transformations;
import jaldalix.android.arch.lifecycle.ViewModel;
import sdk.optional.union.SecondaryLoginRepository;
import sdk.optional.union.LoginResult2;

public class SecondaryLoginViewModel  extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LiveData<Resource<LoginResult2>> loginResult;
    private final MutableLiveData<UserInfoData> userInfo;

    public SecondaryLoginViewModel(SecondaryLoginRepository repository){
        userInfo = new MutableLiveData<>();
        // Kept in a final local that the anonymous Function captures; the class stores no
        // repository field, so login is reachable only through this mapping.
        final SecondaryLoginRepository validRepository = (SecondaryLoginRepository) ZeusTransformUtils.wrapperContextForParams(repository, SecondaryLoginRepository.class , "jaldalix.plugin.union");
        loginResult = Transformations.switchMap(userInfo, new Function<UserInfoData, LiveData<Resource<LoginResult2>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LiveData<Resource<LoginResult2>> apply(UserInfoData data) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "bcda8b047553eb7737f2a8d13cf4f425");
                if (result != null) {
                    return (LiveData) result.result;
                }
                // Example: setUserInfo(user) followed by setUserInfo(null) makes loginResult drop
                // that user's login LiveData and follow the absent one instead.
                if(data == null){
                    return AbsentLiveData.create();
                } else {
                    return validRepository.login(data);
                }
            }
        });
    }

    public LiveData<Resource<LoginResult2>> getLoginResult(){
        return loginResult;
    }

    public void setUserInfo(UserInfoData userInfoData) {
        if (PatchProxy.proxy(new Object[]{userInfoData}, this, changeQuickRedirect, false, "6203a5089baaee46f753a2e868b3b41f") != null) {
            return;
        }
        // setValue needs the main thread, and the login call runs only once loginResult has an
        // active observer.
        userInfo.setValue(userInfoData);
    }
}
