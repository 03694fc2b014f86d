/*
 * Shows a phone-number entry screen for binding a phone during login, and enables the next-step
 * button only while the input is exactly 11 characters long. The profile key, login way and
 * previous source read in onCreate are passed on to MobileVerificationCodeFragment when next step
 * is tapped. The back button and the system back press both end binding through cancelBinding,
 * which navigates back and reports code -100030. The close button instead posts a LoginResult2
 * with the same code to the activity's LoginViewModel. The fragment registers with the
 * FragmentListener from FragmentRegistry in onResume, and unregisters in onPause and in
 * cancelBinding.
 */
package sdk.optional.union;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModelProviders;
import jaldalix.android.support.v4.app.Fragment;

/**
 * 绑定手机页面
 */
public class AuthBindPhoneFragment extends BaseFragment2 implements
    View.OnClickListener, BackPressHandler {
    /**
     * Read by every PatchProxy.proxy call in this class; when that call returns a non-null result,
     * the method returns that result, or returns early, instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * profile凭证
     */
    private String profileKey;

    /**
     * 登录方式
     */
    private int loginWay;
    /**
     * Source tag from the arguments, defaulting to an empty string. It stays null when there are
     * no arguments. It goes into the show and click reports and into the verification fragment's
     * arguments.
     */
    private String previousSource;
    /**
     * Holds the result of the most recent getPhoneSuffix call; each call resets it to empty first.
     */
    private String phoneSuffix = "";

    private EditText phoneInput;
    private ImageView clearButton;
    private Button nextStepButton;
    private ImageView backButton;
    private ImageView closeButton; // 关闭按钮;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "21bf72bc475d34d72878fd6125a3aef6") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments, profileKey and previousSource stay null and loginWay stays 0, and
        // these values are forwarded as they are.
        if (getArguments() != null) {
            profileKey = getArguments().getString("profile_key");
            loginWay = getArguments().getInt("login_way");
            previousSource = getArguments()
                .getString("login_previous_source",
                    "");
        }
        // Runs after the arguments are read, so the show report carries the previous source.
        AuthReporter.reportBindPhoneShow(previousSource);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "6615cd9c2e8354002504f90dbbad88e8");
        if (result != null) {
            return (View) result.result;
        }
        // The layout id, like every resource id in this class, goes through
        // ZeusTransformUtils.mapRes with the plugin package name instead of being used raw.
        return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.layout.fragment_auth_bind_phone, "layout", "fragment_auth_bind_phone"), container, false, "jaldalix.plugin.union");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "0955b1c514d355fe979c5b36cbe7e990") != null) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Each lookup maps the plugin id and checks the cast against the plugin package. This
        // fragment is the click listener for all four buttons, and onClick routes the click by
        // view id.
        closeButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.img_close, "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
        closeButton.setOnClickListener(this);  // 添加点击处理;
        backButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union");
        nextStepButton = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.btn_next_step, "id", "btn_next_step")), Button.class, "jaldalix.plugin.union");
        clearButton = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.img_clear, "id", "img_clear")), ImageView.class, "jaldalix.plugin.union");
        clearButton.setOnClickListener(this);
        phoneInput = (EditText) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.et_phone_number, "id", "et_phone_number")), EditText.class, "jaldalix.plugin.union");
        // Only afterTextChanged changes state; beforeTextChanged and onTextChanged just rewrap
        // their argument.
        phoneInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, "5ac0f6673f128c82c3dbe5325a240927") != null) {
                    return;
                }
                editable = (Editable)ZeusTransformUtils.wrapperContextForParams(editable, Editable.class, "jaldalix.plugin.union");
                // The check uses the untrimmed length, so spaces count. Example: ten digits plus a
                // trailing space is 11 characters and enables the button, while getPhoneSuffix
                // trims it to 10 characters and returns an empty string.
                if(editable.toString().length() == 11) {
                    nextStepButton.setEnabled(true);
                } else {
                    nextStepButton.setEnabled(false);
                }
                // The clear icon shows whenever text remains after trimming, so input that is only
                // whitespace hides it.
                if(!TextUtils.isEmpty(editable.toString().trim())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (PatchProxy.proxy(new Object[]{charSequence, new Integer(i), new Integer(i1), new Integer(i2)}, this, changeQuickRedirect, false, "2d00d1955756e8dbfed822c81a17c179") != null) {
                    return;
                }
                charSequence = (CharSequence)ZeusTransformUtils.wrapperContextForParams(charSequence, CharSequence.class, "jaldalix.plugin.union");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (PatchProxy.proxy(new Object[]{charSequence, new Integer(i), new Integer(i1), new Integer(i2)}, this, changeQuickRedirect, false, "9e7acc06944ea78fef15d45be34bddfc") != null) {
                    return;
                }
                charSequence = (CharSequence)ZeusTransformUtils.wrapperContextForParams(charSequence, CharSequence.class, "jaldalix.plugin.union");
            }
        });
        backButton.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        // Starts disabled because the watcher runs only after an edit, so no length check has
        // happened yet.
        nextStepButton.setEnabled(false);
    }

    /**
     * Returns the last four characters of the trimmed input when it is exactly 11 long, and an
     * empty string otherwise. Example: 13800138000 gives the characters at indices 7 to 10, which
     * are 8000.
     */
    private String getPhoneSuffix() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5e0bc93a1e998bbc83c0ee8a98ae55fa");
        if (result != null) {
            return (String) result.result;
        }
        phoneSuffix = "";
        if (phoneInput.getText().toString().trim().length() == 11) {
            phoneSuffix = phoneInput.getText().toString().trim().subSequence(7, 11).toString();
        }
        return phoneSuffix;
    }


    /**
     * Used by both the back button and onBackPressed. It unregisters, reports the back click, tags
     * the navigator with bind_phone_back and goes back. It then shows the bind-fail toast and
     * reports a failed login with code -100030 and the cancel text, using the context held by
     * UnionCoreData.
     */
    private void cancelBinding() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "171ab4cd86d45e763bc8d3263556621b") != null) {
            return;
        }
        unregisterCallback();
        AuthReporter.reportBindPhoneClick(previousSource, getPhoneSuffix(), "back");
        // The extra is set before goBack, so the tag is in place when navigation runs.
        getNavigator().putExtra("login_previous_source", "bind_phone_back");
        getNavigator().goBack();
        Context context = (Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        CustomToast.showToast(context, (String)ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.string.union_sdk_auth_bind_fail, "string", "union_sdk_auth_bind_fail")));
        AuthReporter.reportLoginResult(false, loginWay, false, 0L, "", -100030, (String)ZeusTransformUtils.getResources(context, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.string.union_sdk_auth_bind_cancel, "string", "union_sdk_auth_bind_cancel")));

    }
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "2c19b41f45facd0ff2f49940ce46dd05") != null) {
            return;
        }
        // Ids are compared with the mapped plugin ids, and a click on any other view does nothing.
        // Clearing the text through setText fires the watcher, which disables next step and hides
        // the clear icon.
        int id = view.getId();
        if (id == ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.img_back, "id", "img_back")) {
            cancelBinding();
        } else if (id == ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.btn_next_step, "id", "btn_next_step")) {
            // Next step proceeds only while a host activity exists and is not finishing; otherwise
            // the click is ignored without any report.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                AuthReporter.reportBindPhoneClick(previousSource, getPhoneSuffix(), "next_step");
                Bundle bundle = new Bundle();
                // Forwards the trimmed phone number along with the three values read in onCreate,
                // so the verification screen receives the same profile key, source and login way.
                bundle.putString("phone", phoneInput.getText().toString().trim());
                bundle.putString("profile_key", profileKey);
                bundle.putString("login_previous_source", previousSource);
                bundle.putInt("login_way", loginWay);
                Fragment verifyFragment = new jaldalix.optional.union.MobileVerificationCodeFragment();
                verifyFragment.setArguments(bundle);
                // The verification fragment is navigated to under the tag
                // AuthBindPhoneVerifyFragment.
                getNavigator().navigate(verifyFragment, "AuthBindPhoneVerifyFragment");
            }
        }
        else if(id == ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.img_close, "id", "img_close")) {
            // 关闭按钮点击：取消绑定，并回调取消结果;
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
                // Unlike back, close neither navigates nor unregisters. It hands the result, code
                // -100030 with the cancel text, to the activity-scoped view model, then reports
                // the same failed login that cancelBinding reports.
                AuthReporter.reportBindPhoneClick(previousSource, getPhoneSuffix(), "close");

                LoginResult2 loginResult2 = new LoginResult2();
                loginResult2.code = -100030;
                loginResult2.message = (String)ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this,"jaldalix.plugin.union"),"jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.string.union_sdk_auth_bind_cancel,  "string",  "union_sdk_auth_bind_cancel"));
                // 二级页面关闭点击，一级页面回调cancel交互.
                LoginViewModel viewModel = (LoginViewModel)ZeusTransformUtils.preCheckCast(ViewModelProviders.of(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")).get(LoginViewModel.class), LoginViewModel.class, "jaldalix.plugin.union");
                // ViewModelProviders.of with the host activity returns the instance scoped to that
                // activity, so the result goes to the same LoginViewModel that other fragments in
                // that activity get.
                viewModel.getResultEvent().setValue(loginResult2);

                AuthReporter.reportLoginResult(false, loginWay, false, 0L, "", -100030, (String)ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.string.union_sdk_auth_bind_cancel, "string", "union_sdk_auth_bind_cancel")));
            }
        }
        else if(id == ZeusTransformUtils.mapRes(jaldalix.plugin.union.R.id.img_clear, "id", "img_clear")) {
            // 清空手机号
            phoneInput.setText("");
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2fe80fb0298dc0053064b2d75d669875") != null) {
            return;
        }
        super.onResume();
        // Paired with onPause, so the fragment stays registered only between resume and pause.
        registerCallback();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5dfa757d437e2d7614ed1c96fe19dac0") != null) {
            return;
        }
        super.onPause();
        unregisterCallback();
    }

    /**
     * Registers this fragment as a BackPressHandler with the listener that FragmentRegistry
     * returns for it; a null listener makes this a no-op.
     */
    private void registerCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a73a356d856686cac19770a89ccdbbdd") != null) {
            return;
        }
        FragmentListener fragmentListener = FragmentRegistry.getListener(this);
        if(fragmentListener != null) fragmentListener.register(this);
    }

    /**
     * Called from both onPause and cancelBinding, so one registration can be followed by two
     * unregister calls.
     */
    private void unregisterCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dcb64c0a7697e934165fca83020ccd1c") != null) {
            return;
        }
        FragmentListener fragmentListener = FragmentRegistry.getListener(this);
        if(fragmentListener != null) fragmentListener.unregister(this);
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true after cancelBinding, which has already navigated back.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ff81a49198e0a02907fbdd93cf314e05");
        if (result != null) {
            return (Boolean) result.result;
        }
        cancelBinding();
        return true;
    }
}
