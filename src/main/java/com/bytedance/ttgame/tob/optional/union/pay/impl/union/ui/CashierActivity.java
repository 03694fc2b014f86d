package com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.volcengine.zeus.activity.GeneratePluginActivity;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.PaySuccessFragment;

/**
 * The union cashier's page host; after a paid order it shows the pay success page, which closes
 * this page when its countdown ends or the user taps "view order".
 */
public class CashierActivity extends GeneratePluginActivity {
    private int containerId;

    public static void showPaySuccess(Activity activity) {
        Intent intent = new Intent(activity, CashierActivity.class);
        ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.union");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The id is kept across a re-creation, where the restored page looks its container up by it.
        containerId = savedInstanceState == null ? View.generateViewId() : savedInstanceState.getInt("container_id", View.generateViewId());
        container.setId(containerId);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), PaySuccessFragment.obtainInstance())
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("container_id", containerId);
    }
}
