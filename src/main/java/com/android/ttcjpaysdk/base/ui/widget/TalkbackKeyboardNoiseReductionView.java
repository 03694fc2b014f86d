package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.ttcjpaysdk.base.imageloader.ImageLoader;
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;
import com.android.ttcjpaysdk.base.settings.bean.InsuranceConfiguration;

/**
 * The password keypad: the digit keypad with the account-safety insurance line above the keys
 * when the settings turn it on.
 */
public class TalkbackKeyboardNoiseReductionView extends CJPayTalkbackKeyboardView {
    private final ImageView insuranceView;

    public TalkbackKeyboardNoiseReductionView(Context context) {
        this(context, null);
    }

    public TalkbackKeyboardNoiseReductionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalkbackKeyboardNoiseReductionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insuranceView = new ImageView(context);
        insuranceView.setVisibility(View.GONE);
        addView(insuranceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the insurance line when the settings have it on and name its icon. */
    public void showInsurance() {
        InsuranceConfiguration config = CJPaySettingsManager.getInstance().getInsuranceConfig();
        boolean show = config != null && config.show && !TextUtils.isEmpty(config.keyboard_icon);
        insuranceView.setContentDescription(show ? config.keyboard_icon : null);
        if (show) {
            ImageLoader.Companion.getInstance().loadImage(null, config.keyboard_icon, insuranceView);
        }
        insuranceView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
