/*
 * A titleless, non-cancelable dialog for the pay environment safety check, with a transparent
 * window background and content from the union_sdk_pay_core_dialog_env_safety_check layout. show
 * and dismiss catch and log any exception, so a failing window operation does not crash the
 * caller.
 */
package sdk.optional.union;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

/**
 * 支付环境安全检查的提示弹窗
 *
 */
public class PayCheckDialog extends Dialog {

    private static final String logTag = "PayCheckDialog";

    public PayCheckDialog(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
        // requestWindowFeature must run before content is set, so it is called in the constructor
        // ahead of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void dismiss() {
        try {
            // dismiss can throw when the hosting window is already gone; such errors are only
            // logged.
            super.dismiss();
        } catch (Exception e) {

            ALogger.w(logTag,"dismiss pay dialog error",e);
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

            ALogger.w(logTag,"show pay dialog error",e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the back press and outside touches are blocked, so the dialog closes only when code
        // calls dismiss.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            // Clears the default window background so only the inflated layout is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
        setContentView(ZeusTransformUtils.inflate(LayoutInflater.from((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), ZeusTransformUtils.mapRes(R.layout.union_sdk_pay_core_dialog_env_safety_check, "layout", "union_sdk_pay_core_dialog_env_safety_check"), null, "jaldalix.plugin.union"));
    }
}
