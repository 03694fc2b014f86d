/*
 * Drives a TextView through a resend countdown using Android's CountDownTimer. start disables the
 * view, and each tick writes the whole seconds that remain. When the timer finishes, the view is
 * enabled again with the send-again text. cancel stops the timer if one has been started.
 */
package sdk.optional.union;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

/**
 * The resend countdown of the SMS page: the resend view shows the seconds left and cannot be tapped; at the end it
 * offers to send again.
 */
public class CodeCountDownTimer {
    private final String mobile;
    private final Activity activity;
    private CountDownTimer timer;

    public CodeCountDownTimer(String mobile, Activity activity) {
        this.mobile = mobile;
        this.activity = activity;
    }

    public void start(long millis, long interval, final TextView view, final Activity host) {
        view.setEnabled(false);
        timer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Once the host is finishing, the timer stops itself, so no text is written to a
                // page that is closing.
                if (host.isFinishing()) {
                    cancel();
                    return;
                }
                // Rounds up, so the view never shows 0 while time remains. For example, 4200 ms
                // left gives 4.2, which shows as 5, and 1000 ms left shows as 1.
                view.setText(host.getString(ZeusTransformUtils.mapRes(R.string.union_sdk_code_count_down, "string",
                        "union_sdk_code_count_down"), (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                view.setEnabled(true);
                view.setText(host.getString(ZeusTransformUtils.mapRes(R.string.gsdk_account_sent_code_again, "string",
                        "gsdk_account_sent_code_again")));
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
