// Stand-in for the captcha SDK (BdTuring) under the package the code imports it from. A check is a plain dialog:
// it shows a random 4-digit code and asks the user to type it; confirming reports onResult(0) when the typed code
// matches and onResult(1) when not; cancelling or close() reports onError(ERROR_CLOSED). A show without init, a
// request or a live activity reports onError(ERROR_NOT_READY).
package sdk.optional.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.Locale;

public class BdTuringApi {
    public static final int RESULT_PASSED = 0;
    public static final int RESULT_FAILED = 1;
    public static final int ERROR_CLOSED = 2;
    public static final int ERROR_NOT_READY = 3;

    private static final BdTuringApi INSTANCE = new BdTuringApi();
    private final SecureRandom random = new SecureRandom();
    private BdTuringConfig config;
    private BdTuringRequest request;
    private AlertDialog dialog;
    private BdTuringListener listener;

    public static BdTuringApi getInstance() {
        return INSTANCE;
    }

    public BdTuringApi init(BdTuringConfig config) {
        this.config = config;
        return this;
    }

    public BdTuringRequest newRequest() {
        request = new BdTuringRequest();
        return request;
    }

    /** The dialog on screen, or null. */
    public AlertDialog getDialog() {
        return dialog;
    }

    public void show(Activity activity, int type, BdTuringListener listener) {
        close();
        final BdTuringRequest current = request;
        request = null;
        if (config == null || current == null || activity == null || activity.isFinishing()) {
            listener.onError(ERROR_NOT_READY);
            return;
        }
        this.listener = listener;
        final String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView codeView = new TextView(activity);
        codeView.setText(code);
        codeView.setTextSize(24);
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        content.addView(codeView);
        content.addView(input);
        dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        boolean passed = code.equals(input.getText().toString().trim());
                        finish().onResult(passed ? RESULT_PASSED : RESULT_FAILED, current.token, current.extra);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        finish().onError(ERROR_CLOSED);
                    }
                })
                .create();
        dialog.show();
    }

    /** Closes the dialog on screen; its listener gets onError(ERROR_CLOSED). */
    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            BdTuringListener pending = finish();
            if (pending != null) {
                pending.onError(ERROR_CLOSED);
            }
        }
    }

    private BdTuringListener finish() {
        BdTuringListener pending = listener;
        listener = null;
        dialog = null;
        return pending;
    }
}
