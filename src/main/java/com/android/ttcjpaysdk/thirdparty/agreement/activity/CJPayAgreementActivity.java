/*
 * Shows a list of protocols passed in as a JSON string, one text row per protocol. A tap on a row
 * opens that protocol's template_url through the H5 service. The height extra decides whether the
 * window fills the screen or sits at the bottom as a panel. The "next" button reports to the
 * static callback kept by CJPayAgreementProvider, so that provider must open this page for the
 * callback to be the current one.
 */
package com.android.ttcjpaysdk.thirdparty.agreement.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.thirdparty.agreement.utils.CJPayAgreementProvider;

import jaldalix.plugin.union.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The agreement page: lists the protocols it is handed (name, template_url); a tap opens the
 * protocol's page in the cashier's H5 page. With the next button shown, "next" answers the
 * provider's callback with {@link #RESULT_NEXT} and closes the page. A height above 0 shows the
 * page as a panel of that height at the bottom.
 */
public class CJPayAgreementActivity extends BaseActivity {
    /**
     * CJPayAgreementProvider fills the intent with these keys.
     */
    public static final String PARAM_PROTOCOLS = "param_agreement_protocols";
    public static final String PARAM_SHOW_NEXT_BTN = "param_agreement_show_next_btn";
    public static final String PARAM_HEIGHT = "param_agreement_height";
    public static final String RESULT_NEXT = "next";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cj_pay_activity_agreement_layout);
        // The default is 0, and so is the height the provider passes for full screen. Either way,
        // the window keeps its own size.
        int height = getIntent().getIntExtra(PARAM_HEIGHT, 0);
        if (height > 0) {
            // The window takes the full width and the given height in pixels, anchored at the
            // bottom.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
            getWindow().setGravity(Gravity.BOTTOM);
        }
        findViewById(R.id.cj_pay_back_view).setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
        LinearLayout list = findViewById(R.id.cj_pay_agreement_list);
        // A missing extra makes the JSONArray constructor fail, and the catch leaves the list
        // empty. A bad element stops the loop, but rows added before it stay.
        try {
            JSONArray protocols = new JSONArray(getIntent().getStringExtra(PARAM_PROTOCOLS));
            for (int i = 0; i < protocols.length(); i++) {
                list.addView(protocolView(protocols.getJSONObject(i)));
            }
        } catch (JSONException | NullPointerException e) {
            // Nothing to list.
        }
        View next = findViewById(R.id.cj_pay_agreement_next_btn);
        // The button is hidden unless the extra is true.
        next.setVisibility(getIntent().getBooleanExtra(PARAM_SHOW_NEXT_BTN, false) ? View.VISIBLE : View.GONE);
        next.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // With no callback stored, "next" only closes the page.
                if (CJPayAgreementProvider.callBack != null) {
                    CJPayAgreementProvider.callBack.onResult(RESULT_NEXT);
                }
                finish();
            }
        });
    }

    private View protocolView(final JSONObject protocol) {
        TextView item = new TextView(this);
        // optString gives "" for a missing name or url.
        item.setText(protocol.optString("name"));
        // The padding is 24 pixels above and below.
        item.setPadding(0, 24, 0, 24);
        item.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ICJPayH5Service service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
                // If no H5 service is registered, a tap on the row does nothing.
                if (service != null) {
                    service.startH5(new H5ParamBuilder().setContext(CJPayAgreementActivity.this)
                            .setUrl(protocol.optString("template_url")).setTitle(protocol.optString("name")));
                }
            }
        });
        return item;
    }
}
