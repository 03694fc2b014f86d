/*
 * Builds a LoginViewModel around the LoginRepository given at construction whenever a
 * ViewModelProvider asks for one. Any other requested class is created by NewInstanceFactory's
 * no-argument creation.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModel;
import jaldalix.android.arch.lifecycle.ViewModelProvider;

public class LoginViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LoginRepository repository;

    public LoginViewModelFactory(LoginRepository repository) {
        // The repository is wrapped for the plugin package once, and that same instance goes into
        // every LoginViewModel this factory creates.
        this.repository = (LoginRepository) ZeusTransformUtils.wrapperContextForParams(repository, LoginRepository.class, "jaldalix.plugin.union");
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{modelClass}, this, changeQuickRedirect, false, "f4daac37a538520122ccfe072151f38f");
        if (result != null) {
            return (T) result.result;
        }
        // isAssignableFrom matches LoginViewModel itself or any supertype it extends, so asking
        // for such a supertype also yields a LoginViewModel.
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            //noinspection unchecked
            return (T) new LoginViewModel(repository);
        }
        return super.create(modelClass);
    }
}
