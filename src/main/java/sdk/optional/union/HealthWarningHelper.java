package sdk.optional.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;

/**
 * Shows the anti-addiction warning ("hint" of the bundle) over the game: a dialog on the top activity, or a toast
 * when no activity is showing.
 */
public class HealthWarningHelper {
    public static void show(Context context, Bundle bundle) {
        String hint = bundle.getString("hint", "");
        if (hint == null || hint.isEmpty()) {
            return;
        }
        Activity activity = context instanceof Activity ? (Activity) context : UnionCoreData.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            CustomToast.showToast(context, hint);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(hint)
                .setCancelable(!bundle.getBoolean("warning", false))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
