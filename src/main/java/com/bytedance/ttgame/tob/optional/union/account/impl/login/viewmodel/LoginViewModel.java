/*
 * Holds three request pipelines, login, verify and query, each a MutableLiveData of parameter maps
 * that Transformations.switchMap turns into the repository's result LiveData. A setter stores a
 * new map, and the matching getter's LiveData then switches to the repository call made for that
 * map, so observers see only the newest request. The repository has to come from the one-argument
 * constructor. The no-argument constructor leaves it and all three result LiveData null.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.core.util.Function;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;
import jaldalix.android.arch.lifecycle.Transformations;
import jaldalix.android.arch.lifecycle.ViewModel;
import sdk.optional.union.LoginRepository;
import sdk.optional.union.QueryResult;
import sdk.optional.union.LoginResult2;

import java.util.HashMap;

public class LoginViewModel extends ViewModel {
  public static ChangeQuickRedirect changeQuickRedirect;

  private LoginRepository repository;
  private SingleLiveEvent<LoginResult2> resultEvent = new SingleLiveEvent<>();
  private SingleLiveEvent<Boolean> successEvent = new SingleLiveEvent<>();
  /**
   * These maps hold the request parameters and are handed to the repository as they are, with no
   * keys checked or copied here.
   */
  private MutableLiveData<HashMap<String, Object>> loginInputs = new MutableLiveData<>();
  private MutableLiveData<HashMap<String, Object>> verifyInputs = new MutableLiveData<>();
  private MutableLiveData<HashMap<String, Object>> queryInputs = new MutableLiveData<>();

  private LiveData<Resource<LoginResult2>> loginResult;
  private LiveData<Resource<LoginResult2>> verifyResult;
  private LiveData<Resource<QueryResult>> queryResult;

  /**
   * Leaves repository, loginResult, verifyResult and queryResult null, so the result getters
   * return null for an instance built this way.
   */
  public LoginViewModel() {
  }

  public LoginViewModel(LoginRepository repository) {
    this.repository = (LoginRepository) ZeusTransformUtils.wrapperContextForParams(repository, LoginRepository.class, "jaldalix.plugin.union");
    // switchMap calls apply only while loginResult has an active observer, so a map set earlier
    // reaches repository.login once something observes, and each new map drops the previous
    // repository LiveData.
    this.loginResult = Transformations.switchMap(loginInputs,
        new Function<HashMap<String, Object>, LiveData<Resource<LoginResult2>>>() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public LiveData<Resource<LoginResult2>> apply(HashMap<String, Object> map) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, "6f01fbf1ddfbc30e128653f1f6f475d4");
            if (result != null) {
              return (LiveData) result.result;
            }
            // A null value stored through setLoginInputs is passed on as null to repository.login.
            return LoginViewModel.this.repository.login(map);
          }
        });

    // Same wiring as loginResult, but backed by repository.verify.
    this.verifyResult = Transformations.switchMap(verifyInputs,
        new Function<HashMap<String, Object>, LiveData<Resource<LoginResult2>>>() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public LiveData<Resource<LoginResult2>> apply(HashMap<String, Object> map) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, "aa6fec06126121e1e0a36b2ed300cf16");
            if (result != null) {
              return (LiveData) result.result;
            }
            return LoginViewModel.this.repository.verify(map);
          }
        });

    // Same wiring again for repository.query, which yields QueryResult instead of LoginResult2.
    this.queryResult = Transformations.switchMap(queryInputs,
        new Function<HashMap<String, Object>, LiveData<Resource<QueryResult>>>() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public LiveData<Resource<QueryResult>> apply(HashMap<String, Object> map) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, "cf6ededfb9cf2d91c425a420375d6d2b");
            if (result != null) {
              return (LiveData) result.result;
            }
            return LoginViewModel.this.repository.query(map);
          }
        });

  }

  public SingleLiveEvent<Boolean> getSuccessEvent() {
    return successEvent;
  }

  public SingleLiveEvent<LoginResult2> getResultEvent() {
    return resultEvent;
  }

  public void setLoginInputs(HashMap<String, Object> loginInputsData) {
    // Same rules as setVerifyInputs. The login result switches to the repository's LiveData for
    // the newest map only.
    this.loginInputs.setValue(loginInputsData);
  }

  public void setVerifyInputs(HashMap<String, Object> verifyInputsData) {
    if (PatchProxy.proxy(new Object[]{verifyInputsData}, this, changeQuickRedirect, false, "c91ec4754120adf010a93f623a17a50e") != null) {
      return;
    }
    // setValue must run on the main thread. A new map set while a verify request is pending makes
    // verifyResult follow the new request's LiveData and drop the old one's results.
    this.verifyInputs.setValue(verifyInputsData);
  }

  public void setQueryInputs(HashMap<String, Object> queryInputsData) {
    if (PatchProxy.proxy(new Object[]{queryInputsData}, this, changeQuickRedirect, false, "26e77a6c660c2178397534d3e44c6b91") != null) {
      return;
    }
    this.queryInputs.setValue(queryInputsData);
  }

  public LiveData<Resource<LoginResult2>> getLoginResult() {
    return loginResult;
  }

  public LiveData<Resource<LoginResult2>> getVerifyResult() {
    return verifyResult;
  }

  public LiveData<Resource<QueryResult>> getQueryResult() {
    return queryResult;
  }
}
