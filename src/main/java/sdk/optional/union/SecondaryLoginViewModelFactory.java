/*
 * Builds a SecondaryLoginViewModel around the SecondaryLoginRepository given at construction when
 * a ViewModelProvider requests it. Every other class is created by NewInstanceFactory's
 * no-argument creation.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.SecondaryLoginViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModel;
import jaldalix.android.arch.lifecycle.ViewModelProvider;

public class SecondaryLoginViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SecondaryLoginRepository repository;

    public SecondaryLoginViewModelFactory(SecondaryLoginRepository repository) {
        // The repository is wrapped for the plugin package once, and each SecondaryLoginViewModel
        // this factory creates shares that instance.
        this.repository = (SecondaryLoginRepository) ZeusTransformUtils.wrapperContextForParams(repository, SecondaryLoginRepository.class, "jaldalix.plugin.union");
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{modelClass}, this, changeQuickRedirect, false, "18740b75172ea406c741178dc481edf4");
        if (result != null) {
            return (T) result.result;
        }
        // Matches SecondaryLoginViewModel or any supertype it extends; any unrelated class falls
        // through to super.create.
        if (modelClass.isAssignableFrom(SecondaryLoginViewModel.class)) {
            //noinspection unchecked
            return (T) new SecondaryLoginViewModel(repository);
        }
        return super.create(modelClass);
    }
}
