/*
 * Shows a welcome-back dialog for a remembered user, with an option to switch account instead.
 * onCreate reads the UserInfoData argument, sets login type to "0" and reports the auto-login
 * start and show. onViewCreated fills the message with a nickname from ApiUpdateHelper, falling
 * back to the stored nickname. The change-account button and the system back press both run
 * changeAccount, which reports a cancel with code -100030, clears the current user and asks
 * LoginActivity to switch account. The fragment is registered with its FragmentListener between
 * onResume and onPause.
 */
package sdk.optional.union;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.FragmentActivity;

public class AutoLoginFragment extends ZeusFragmentV4 implements
        View.OnClickListener, BackPressHandler {
    /**
     * Read by every PatchProxy.proxy call in this class; a non-null result from that call replaces
     * the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView messageText;
    /**
     * Null when there are no arguments. Then the reports use user id 0 and an empty open id, and
     * the message shows the fault text.
     */
    private UserInfoData userInfo;
    private TextView changeAccountButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8621696c8f017aad2bd9b2f8d468aa41") != null) {
            return;
        }
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            userInfo = (UserInfoData)ZeusTransformUtils.preCheckCast(bundle.getSerializable("user_info"), UserInfoData.class, "jaldalix.plugin.union");
        }

        // The login type is set to "0" before any user data is checked, whatever userInfo holds.
        String user_id = String.valueOf(0);
        UnionCoreData.getInstance().setLoginType(user_id);

        // These defaults apply when userInfo is null or has no sdkOpenId, so the start and show
        // reports never receive a null open id.
        long ttUserId = 0;
        String encrypt_uid = "";
        if (userInfo != null) {
            ttUserId = userInfo.ttUserId;
            if (userInfo.sdkOpenId != null) {
                encrypt_uid = userInfo.sdkOpenId;
            }
        }

        AuthReporter.reportLoginStart(false, 0, 0, ttUserId, encrypt_uid, "auto_login");
        AuthReporter.reportAutoLoginShow(ttUserId, encrypt_uid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "4f3ea61806cf6cc522073509a2cdfd4c");
        if (result != null) {
            return (View) result.result;
        }
        // The views are bound here, so messageText is ready when onViewCreated sets its text.
        View view = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.layout.dialog_auto_login, "layout", "dialog_auto_login"), container, false, "jaldalix.plugin.union");

        messageText = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.tv_text, "id", "tv_text")), TextView.class, "jaldalix.plugin.union");
        changeAccountButton = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.bt_change_account, "id", "bt_change_account")), TextView.class, "jaldalix.plugin.union");
        changeAccountButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "e95d4573ce1a6b855e4ed2b7eb1d5228") != null) {
            return;
        }
        // The message is set only when the wrapped context is non-null; otherwise the text view
        // keeps whatever the layout gave it.
        Context context = (Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        if (context != null) {
            String text = "";
            if (userInfo != null) {
                // Prefers the second element of the pair that ApiUpdateHelper returns for this
                // userId. When that element is null, the nickname stored in userInfo fills the
                // welcome_back format instead.
                Pair nicknameInfo = ApiUpdateHelper.INSTANCE.getNickname(userInfo.userId);
                if (nicknameInfo.second != null) {
                    text = context.getString(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.string.union_sdk_welcome_back, "string", "union_sdk_welcome_back"), nicknameInfo.second);
                } else {
                    text = context.getString(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.string.union_sdk_welcome_back, "string", "union_sdk_welcome_back"), userInfo.nickname);
                }
            } else {
                // Without user info, a fixed fault message is shown instead of a formatted
                // greeting.
                text = (String)ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.string.union_sdk_welcome_back_fault, "string", "union_sdk_welcome_back_fault"));
            }
            messageText.setText(text);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ef108401cca8af931a57c44f52e4df39") != null) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Dims the host window whenever the fragment is marked not visible; becoming visible
        // changes nothing.
        if (!isVisibleToUser) {
            dimBackground();
        }
    }

    /**
     * Sets the host window's dim amount to 0.5, half of the 0 to 1 range. It skips this when there
     * is no activity, when the activity is finishing, or when the window is null.
     */
    private void dimBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "aa4cc3a6f88efe63c0c65e35e1ba1366") != null) {
            return;
        }
        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        if (activity != null && !activity.isFinishing()) {
            Window window = activity.getWindow();
            if (window != null) {
                window.setDimAmount(0.5f);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "3f11c5cb8a62a26cc564f9fbd72ba6b4") != null) {
            return;
        }
        if (view.getId() == ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.bt_change_account, "id", "bt_change_account")) {
            changeAccount();
        }
    }

    /**
     * Runs only while the host activity is alive. It reports the auto-login cancel, a login click
     * and a failed finish with code -100030. It then clears the current user and resets the AppLog
     * user to 0 and empty. Finally it calls switchAccount on the host, which is cast to
     * LoginActivity, and dims the window.
     */
    private void changeAccount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "81e615c645bda2d4de9c3cc8f1d3fc69") != null) {
            return;
        }
        FragmentActivity activity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
        if (activity != null && !activity.isFinishing()) {
            long ttUserId = 0;
            String applozyId = "";
            if (userInfo != null) {
                ttUserId = userInfo.ttUserId;
                if (userInfo.sdkOpenId != null) {
                    applozyId = userInfo.sdkOpenId;
                }
            }

            AuthReporter.reportAutoLoginCancel(ttUserId, applozyId);
            AuthReporter.reportLoginClick(ttUserId, "", applozyId, 1, 3, 1, true, 0, "", "click");

            AuthReporter.reportLoginFinish(UnionCoreData.getInstance().getLoginSession(), false, String.valueOf(0), false, ttUserId, applozyId, -100030, "user cancel auto login");

            // Runs after the reports, so the finish report reads the login session from
            // UnionCoreData before the current user is cleared.
            UnionCoreData.getInstance().clearCurrentUser();

            AppLogHelper.setUserInfo(0L, "");

            if (activity != null && !activity.isFinishing()) {
                ((LoginActivity)ZeusTransformUtils.preCheckCast(activity, LoginActivity.class, "jaldalix.plugin.union")).switchAccount();
                dimBackground();
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0794f015edec72fc99b3ab2c481190e2") != null) {
            return;
        }
        super.onResume();
        // Paired with onPause, so the fragment is registered only while it is resumed.
        registerCallback();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f9b7adf680f83b75e89fdd4088b8f198") != null) {
            return;
        }
        super.onPause();
        unregisterCallback();
    }

    private void registerCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5981a6b67958b24770880c44900fa3ac") != null) {
            return;
        }
        // A null listener from FragmentRegistry leaves nothing registered.
        FragmentListener fragmentListener = FragmentRegistry.getListener(this);
        if(fragmentListener != null) fragmentListener.register(this);
    }

    private void unregisterCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2af7a0bb60f869f34ff12b7d64adda58") != null) {
            return;
        }
        // Mirrors registerCallback; it does nothing when FragmentRegistry has no listener for this
        // fragment.
        FragmentListener fragmentListener = FragmentRegistry.getListener(this);
        if(fragmentListener != null) fragmentListener.unregister(this);
    }

    @Override
    public boolean onBackPressed() {
        // Back counts as choosing another account: it runs changeAccount and returns true.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7a7d3fd9c65870d6175772875969cef6");
        if (result != null) {
            return (Boolean) result.result;
        }
        changeAccount();
        return true;
    }

    /**
     * Returns the same plugin package string that every ZeusTransformUtils and HostPartUtils call
     * in this class passes.
     */
    public static String _GET_PLUGIN_PKG() {
        return "jaldalix.plugin.union";
    }
}
