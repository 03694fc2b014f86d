/*
 * Collects a name and id number after login, sends them to RealNameManager, and ends the login by
 * posting the LoginStatus from the arguments on EventBus and finishing the host activity. The
 * status is read in onCreate and the inputs are bound in onViewCreated; submit relies on both
 * having run. A successful check sets the verify state on the status's user and saves it through
 * AccountRepository, then either opens the guardian page or finishes. A failed check leaves the
 * page open and shows a toast.
 */
package sdk.optional.union;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Real-name page after login: the user enters name and id number; on success the login ends with the verified
 * user (a user under 14 goes on to the guardian's page), on close it ends with the user as it is.
 */
public class NameVerifyFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Taken from the "login_status" argument. It stays null when the fragment has no arguments,
     * and then closing or finishing posts nothing.
     */
    private LoginStatus loginStatus;
    private EditText nameInput;
    private EditText idInput;
    private Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loginStatus = (LoginStatus) getArguments().getSerializable("login_status");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_name_verify, "layout",
                "fragment_name_verify"), container, false, "jaldalix.plugin.union");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(getHintRes());
        nameInput = (EditText) view.findViewById(R.id.et_name);
        idInput = (EditText) view.findViewById(R.id.et_id_number);
        submitButton = (Button) view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        ImageView close = (ImageView) view.findViewById(R.id.img_close);
        // Close stays visible unless the arguments set "allow_close" to false. With no arguments
        // at all it shows.
        boolean allowClose = getArguments() == null || getArguments().getBoolean("allow_close", true);
        close.setVisibility(allowClose ? View.VISIBLE : View.GONE);
        close.setOnClickListener(this);
    }

    /**
     * Package-private, so a subclass in this package can override it and reuse the page with
     * another title.
     */
    int getHintRes() {
        return R.string.union_sdk_real_name_hint;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_close) {
            finishWith(loginStatus);
        } else if (view.getId() == R.id.btn_submit) {
            submit();
        }
    }

    private void submit() {
        String name = nameInput.getText().toString().trim();
        String idNumber = idInput.getText().toString().trim();
        final Activity activity = getActivity();
        // Fields that are blank after trimming, or a fragment no longer attached, end here with no
        // message and no request.
        if (activity == null || name.isEmpty() || idNumber.isEmpty()) {
            return;
        }
        // Disabled while a request is pending so a second one cannot start. Both callbacks enable
        // it again.
        submitButton.setEnabled(false);
        RealNameManager.getInstance().startRealName(activity, idNumber, "login", null, name, null, null, new ICallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                submitButton.setEnabled(true);
                RealNameInfo info = (RealNameInfo) result;
                // The verify state is copied into the login user only when the status carries one.
                // The report and the age check below run either way.
                if (loginStatus != null && loginStatus.getResult() != null && loginStatus.getResult().userInfo != null) {
                    UserInfo2 user = loginStatus.getResult().userInfo;
                    user.setVerified(info.isVerified);
                    user.setAgeType(info.ageType);
                    user.setAge(info.age);
                    new AccountRepository().updateVerifyState(user.userId, info.isVerified, info.ageType);
                }
                RealNameResultReporter.report(0, "", info.ageType);
                // Only an unverified age from 1 to 13 goes to the guardian page. Age 12 does,
                // while age 0 or age 14 falls through to finishing.
                if (!info.isVerified && info.age > 0 && info.age < 14) {
                    // A user under 14 is verified once a guardian agrees: the guardian's page comes next.
                    Bundle args = new Bundle();
                    args.putSerializable("login_status", loginStatus);
                    args.putString("enter_from", "login");
                    // Carried over from this page's arguments. It is "direct_name" when the key or
                    // the whole arguments bundle is absent.
                    args.putString("verify_previous_source", getArguments() == null ? "direct_name"
                            : getArguments().getString("verify_previous_source", "direct_name"));
                    VerifyGuardianInfoFragment guardian = new VerifyGuardianInfoFragment();
                    guardian.setArguments(args);
                    getNavigator().navigateTo(guardian);
                    return;
                }
                finishWith(loginStatus);
            }

            @Override
            public void onFailed(Object result) {
                submitButton.setEnabled(true);
                // The failure result is cast to UserInfoResult, and its code and message go both
                // to the reporter and to the toast.
                UserInfoResult error = (UserInfoResult) result;
                RealNameResultReporter.report(error.code, error.message);
                CustomToast.showToast(activity, error.message);
            }
        });
    }

    /**
     * Posts the status first, then closes the host activity unless it is gone or already
     * finishing.
     */
    void finishWith(LoginStatus status) {
        Activity activity = getActivity();
        if (status != null) {
            EventBus.getDefault().post(status);
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
