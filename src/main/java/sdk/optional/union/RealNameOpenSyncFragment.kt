/*
 * Tries to finish real-name verification by exchanging the user's stored Aweme access token for an
 * auth code, then sending that code to the server. onCreate reads the arguments and the user info,
 * and onViewCreated starts verifyWithAweme. Its callback calls syncAuthCode, and a successful sync
 * updates the age type, posts the login status on EventBus and finishes the activity. Failed
 * exchanges and failed sync responses fall back to navigateToVerifyFragment, which rebuilds the
 * arguments from the fields read in onCreate.
 */
package sdk.optional.union

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.network.Resource
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeAuthInnerService
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse

import jaldalix.android.arch.lifecycle.Observer
import jaldalix.plugin.union.R

import org.greenrobot.eventbus.EventBus

class RealNameOpenSyncFragment : BaseFragment2() {

    /**
     * These ids and flags are only carried from the arguments into navigateToVerifyFragment; this
     * fragment does not otherwise act on them.
     */
    private var identifyId = 0
    private var allowClose = false
    private var allowBack = false

    private var fromHealth = false
    private var enterFrom = ""

    private var verifyPreviousSource = "direct_name"

    /**
     * Read from the login_status argument; it is passed on to the verify screen, and it is posted
     * on EventBus after a successful sync.
     */
    private var loginStatus: LoginStatus? = null

    /**
     * Taken from loginStatus in onCreate, so it is null whenever that argument is missing or has
     * no user info.
     */
    private var userInfo: UserInfo2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            loginStatus = it.getSerializable("login_status") as? LoginStatus
            identifyId = it.getInt("identify_Id")
            // Closing and going back are allowed only when FragmentRegistry permits it and the
            // argument agrees; close defaults to true and back to false.
            allowClose = FragmentRegistry.canClose() && it.getBoolean("allow_close", true)
            allowBack = FragmentRegistry.canBack() && it.getBoolean("allow_back", false)
            verifyPreviousSource = it.getString("verify_previous_source", "direct_name")
            fromHealth = it.getBoolean("is_from_health", false)
            enterFrom = it.getString("enter_from", "other")
        }

        userInfo = loginStatus?.loginData?.userInfo
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_real_name_open_sync, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starting here rather than in onCreate means the activity is attached when
        // verifyWithAweme checks it.
        verifyWithAweme()
    }

    private fun verifyWithAweme() {
        val token = userInfo?.openAuthInfo?.awemeAccessToken
        // Without an activity, user info or a non-empty access token there is nothing to exchange,
        // so the flow goes straight to RealNameVerifyFragment.
        if (activity == null || userInfo == null || token.isNullOrEmpty()) {
            navigateToVerifyFragment()
            return
        }

        // The verified exchange is only available when the host is a merged build
        if (ServiceManager.getService(ICoreDataService::class.java)?.osdkType == "Android_Merge") {
            try {
                // The interface is looked up by name and its methods are scanned, so a build
                // lacking verifiedExchange is detected at runtime; any throwable inside the try,
                // including one from the exchange call, lands in the catch below.
                val awemeAuthServiceClass = Class.forName("com.bytedance.ttgame.tob.optional.aweme.api.IAwemeAuthInnerService")
                for (method in awemeAuthServiceClass.methods) {
                    val name = method.name
                    // Any method whose name contains verifiedExchange counts; the first match
                    // starts the exchange and returns without scanning further.
                    if (name.contains("verifiedExchange")) {
                        userInfo?.let { ttUserInfoSafe ->
                            AuthReporter.report("real_name_sdk_authorize_initialize", ttUserInfoSafe.rowId, true, 0, "")
                            ServiceManager.getService(IAwemeAuthInnerService::class.java)?.verifiedExchange(
                                activity!!,
                                AccountConstants.AuthConfig.sAwemePlatformKey,
                                ttUserInfoSafe.openAuthInfo.awemeAccessToken,
                                object : AwemeAuthCallback {
                                    override fun onResponse(response: AuthResponse?) {
                                        // Success needs both errorCode 0 and a non-empty authCode;
                                        // errorCode 0 with an empty authCode takes the failure
                                        // branch and is reported with code 0.
                                        if (response?.errorCode == 0 &&
                                            !response.authCode.isNullOrEmpty()) {
                                            ALogger.i(TAG, "open sync sdk success")
                                            AuthReporter.report("real_name_sdk_authorize_result", userInfo?.rowId ?: 0L, true, 0, "")
                                            syncAuthCode(response.authCode)
                                        } else {
                                            // A user cancel is reported separately from other
                                            // failures, but both then open the verify screen.
                                            if (response?.isCancel == true) {
                                                ALogger.i(TAG, "open sync sdk fail by user cancel")
                                                AuthReporter.report(
                                                    "real_name_sdk_authorize_result", userInfo?.rowId ?: 0L, false, response.errorCode, response.errorMsg
                                                )
                                            } else {
                                                ALogger.i(
                                                    TAG,
                                                    "open sync sdk fail ${response?.errorCode} & ${response?.errorMsg}"
                                                )
                                                // A null response is reported as code -1 with the
                                                // message "error but empty".
                                                AuthReporter.report(
                                                    "real_name_sdk_authorize_result",
                                                    userInfo?.rowId ?: 0L,
                                                    false,
                                                    response?.errorCode ?: -1,
                                                    response?.errorMsg ?: "error but empty"
                                                )
                                            }
                                            navigateToVerifyFragment()
                                        }
                                    }
                                })
                        }
                        return
                    }

                }
                // Reached only when no method name matched.
                navigateToVerifyFragment()
                return
            } catch (t: Throwable){
                ALogger.i(
                    TAG, "can't find target method support verify exchange", t)
                navigateToVerifyFragment()
                return
            }
        }

        // Hosts whose osdkType is not Android_Merge skip the exchange entirely.
        navigateToVerifyFragment()
    }

    private fun syncAuthCode(code: String) {
        // When user info is missing, the token defaults to an empty string and the user id to 0.
        val params = HashMap<String, Any?>()
        params["aid"] = ServiceManager.getService(ICoreDataService::class.java).config.appId
        params["token"] = userInfo?.token ?: ""
        params["user_id"] = userInfo?.userId ?: 0L
        params["aweme_open_real_name_sync_auth_code"] = code

        val call = UserInfoRepository().requestRealNameSync(params)

        // The observer is registered without a lifecycle owner, so it is called regardless of the
        // fragment's state.
        call.observeForever(object : Observer<Resource<VerifyConfirmResponse>> {

            override fun onChanged(resource: Resource<VerifyConfirmResponse>?) {
                handleResource(resource)
            }

            fun handleResource(resource: Resource<VerifyConfirmResponse>?) {
                // A null resource or any status other than SUCCESS or ERROR falls to the empty
                // branch and waits for the next change.
                when (resource?.status) {
                    Resource.Status.SUCCESS -> {
                        val response = resource.data
                        // There are three outcomes here: code 0 with data succeeds, a non-zero
                        // code shows the server's error, and a null body or code 0 without data is
                        // reported like a network failure with -3000.
                        if (response != null && response.code == 0 && response.data != null) {
                            AuthReporter.report("real_name_sdk_sync_result", userInfo?.rowId ?: 0L, true, 0, "")
                            val verifyData = response.data
                            // This marks the in-memory user verified and rewrites the stored user
                            // rows before the login status is posted.
                            updateAgeType(userInfo?.userId ?: 0L, verifyData.getAgeType())
                            loginStatus?.let {
                                EventBus.getDefault().post(it)
                            }

                            CustomToast.showToast(
                                UnionCoreData.getInstance().context,
                                R.string.union_sdk_real_name_authentication_success
                            )

                            RealNameResultReporter.report(response.code, response.message, response.data.ageType)

                            // After success the activity is finished; nothing further is navigated
                            // to.
                            activity?.finish()
                        } else if (response != null && response.code != 0) {
                            // An empty server message is replaced by a local sync-error string
                            // before it is shown and reported.
                            val errorMsg = if (response.message.isNullOrEmpty())
                                UnionCoreData.getInstance().context.getString(
                                    R.string.union_sdk_realname_sync_sever_error)
                            else response.message
                            RealNameResultHandler.showError(response.code, errorMsg)

                            navigateToVerifyFragment()
                            AuthReporter.report("real_name_sdk_sync_result", userInfo?.rowId ?: 0L, false, response.code, errorMsg)
                        } else {
                            RealNameResultHandler.reset()
                            navigateToVerifyFragment()
                            AuthReporter.report(
                                "real_name_sdk_sync_result",
                                userInfo?.rowId ?: 0L,
                                false,
                                -3000,
                                UnionCoreData.getInstance().context.getString(R.string.gsdk_account_network_error)
                            )
                        }
                    }

                    Resource.Status.ERROR -> {
                        // Transport errors take the same path as an empty success: the result
                        // handler is reset, the verify screen is opened, and -3000 is reported
                        // with the network-error text.
                        RealNameResultHandler.reset()
                        navigateToVerifyFragment()

                        AuthReporter.report(
                            "real_name_sdk_sync_result",
                            userInfo?.rowId ?: 0L,
                            false,
                            -3000,
                            UnionCoreData.getInstance().context.getString(R.string.gsdk_account_network_error)
                        )
                    }
                    else -> {

                    }
                }
            }
        })
    }

    /**
     * This gives RealNameVerifyFragment the same login status and flags this fragment received;
     * the second put of verify_previous_source replaces the first, so the next screen receives
     * again_name.
     */
    private fun navigateToVerifyFragment() {
        val bundle = Bundle()
        bundle.putSerializable("login_status", loginStatus)
        bundle.putString("enter_from", enterFrom)
        bundle.putInt("identify_Id", identifyId)
        bundle.putBoolean("is_from_health", fromHealth)
        bundle.putBoolean("allow_back", allowBack)
        bundle.putBoolean("allow_close", allowClose)
        bundle.putString("verify_previous_source", verifyPreviousSource)
        bundle.putString("verify_previous_source", "again_name")
        val fragment = RealNameVerifyFragment()
        fragment.arguments = bundle
        fragmentNavigator.navigateTo(fragment)
    }

    /**
     * The in-memory user is updated at once, and the database through UserInfoObserver when the
     * stored rows arrive. The age type is copied only when it is positive, so 0 still marks the
     * user verified but keeps the old age type.
     */
    private fun updateAgeType(userId: Long, ageType: Int) {
        loginStatus?.loginData?.userInfo?.setVerified(true)
        val infoDao = SdkDbManager.getInstance().database.loadUserInfoDao()
        val liveData = infoDao.getAllUserInfo()
        val observer = UserInfoObserver(liveData, userId, ageType)
        liveData.observeForever(observer)

        if (ageType > 0) {
            loginStatus?.loginData?.userInfo?.setAgeType(ageType)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "RealNameOpenSyncFragment"
    }
}
