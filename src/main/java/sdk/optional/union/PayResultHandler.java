/*
 * Delivers a pay outcome on the main thread. Each notify method posts a task to
 * executors.mainThread() that first reports the result to PayReporter and AnalyticsReporter and
 * then calls the IPayCallback. On success it also tells the listener held by PaySuccessNotifier;
 * on failure it shows the SDK message as a toast. Both paths accept a null result and use fixed
 * fallback codes and messages.
 */
package sdk.optional.union;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

//支付结果回调部分
public class PayResultHandler {

    private AppExecutors executors;
    private IPayCallback<PayResult> callback;
    /**
     * Passed to PayReporter with every result.
     */
    private PayInfo payInfo;

    public PayResultHandler(AppExecutors executors, IPayCallback<PayResult> callback,
            PayInfo payInfo) {
        this.executors = executors;
        this.callback = (IPayCallback) ZeusTransformUtils.wrapperContextForParams(callback, IPayCallback.class, "jaldalix.plugin.union");
        this.payInfo = payInfo;
    }

    public void notifySuccess(final PayResult result) {
        //保证在主线程回调结果
        executors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // A null result reports code 0 with a fixed message, and the success callback
                // still receives null.
                int sdkCode = result != null ? result.getSdkCode(): 0;
                String notifyMessage = result == null ? "success and result is null": result.getSdkMessage();
                PayReporter.reportPayInterfaceResult(PayResultHandler.this.payInfo,true, sdkCode,notifyMessage );
                AnalyticsReporter.report("pay", "pay",true, sdkCode,notifyMessage);
                if (callback != null) {
                    callback.onSuccess(result);
                }
                //通知游戏侧支付成功
                if (result != null) {
                    // Passes 1 as the sdk argument. The game-side notice is skipped for a null
                    // result, since there is then no order or product id.
                    PaySuccessNotifier.notifyPaySuccess(1, result.getGameOrderId(), result.getGameProductId());
                }
            }
        });
    }

    public void notifyFailure(final PayResult result) {
        executors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // A failure with a null result reports code -1, whereas a null success reports 0.
                int retCode = result == null ? -1: result.getSdkCode();
                String notifyMessage = result == null ? "failed but exception null":result.getSdkMessage();
                PayReporter.reportPayInterfaceResult(PayResultHandler.this.payInfo,false, retCode,notifyMessage);
                AnalyticsReporter.report("pay", "pay",false, retCode,notifyMessage);
                if (callback != null) {
                    callback.onFailed(result);
                }
                // The toast uses the context held by UnionCoreData, so it does not depend on a
                // context being passed in. No toast is shown for a null result.
                Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                if (result != null) {
                    PayUtils.showToast(context,result.getSdkMessage());
                }
            }
        });
    }

}
