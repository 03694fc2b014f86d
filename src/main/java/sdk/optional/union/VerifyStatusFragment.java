/*
 * A NameVerifyFragment screen with one button that ends the flow. It inflates the verified-status
 * layout through ZeusTransformUtils resource mapping and shows the verified text. On click it
 * passes the login_status argument to finishWith.
 */
package sdk.optional.union;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

/**
 * Shows that the user's identity is already verified; continuing ends the login with the user.
 */
public class VerifyStatusFragment extends NameVerifyFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container; the fragment returns it for
        // placement.
        return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_verify_status, "layout",
                "fragment_verify_status"), container, false, "jaldalix.plugin.union");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.tv_text)).setText(R.string.union_sdk_real_name_verified);
        // The fragment itself is the listener, so onClick only ever sees this button.
        view.findViewById(R.id.btn_next_step).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no arguments, finishWith receives null; otherwise login_status is cast to
        // LoginStatus.
        final LoginStatus status = getArguments() == null ? null : (LoginStatus) getArguments().getSerializable("login_status");
        finishWith(status);
    }
}
