/*
 * Full-screen notice that the account is forbidden. A tap finishes it, and when it is destroyed it
 * tells PopupManager its popup id, if it has one, so the queued popup can be dismissed.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

/**
 * Tells the user the account is forbidden; closing it lets the popup queue go on.
 */
public class AccountForbiddenActivity extends Activity {
    private int popupWindowId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which the check in onDestroy treats as no popup.
        popupWindowId = getIntent().getIntExtra("popup_window_id", 0);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_account_forbidden, "string", "union_sdk_account_forbidden")));
        text.setOnClickListener(v -> finish());
        setContentView(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs however the activity ends, by tap or by back, so the dismiss is reported either
        // way.
        if (popupWindowId > 0) {
            PopupManager.INSTANCE.onPopupWindowDismiss(popupWindowId);
        }
    }
}
