/*
 * Keeps a headless, retained fragment that starts activities for a result and routes each result
 * back to the callback stored for its request code. startForResult reads the code from the
 * intent's "requestCode" extra, stores the callback under it and starts the activity.
 * onActivityResult looks the callback up, removes it and invokes it.
 */
package sdk.optional.union;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * 用于接受Activity回调的Fragment
 *
 */
public class ActResultFragment extends ZeusFragmentV4 {

    public static final String FRAGMENT_TAG = "on_act_result_event_dispatcher";
    /**
     * Pending callbacks keyed by request code. An entry lives from startForResult until the
     * matching result arrives, and a second start with the same code replaces the earlier
     * callback.
     */
    private SparseArray<ActivityResultHelper.ActivityResultCallback> callbacks = new SparseArray<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the callback map across activity recreation such as
        // rotation, so a later result still finds its callback.
        setRetainInstance(true);
    }

    public void startForResult(Intent intent, ActivityResultHelper.ActivityResultCallback callback) {
        callback = (ActivityResultHelper.ActivityResultCallback) ZeusTransformUtils.wrapperContextForParams(callback, ActivityResultHelper.ActivityResultCallback.class, "jaldalix.plugin.union");
        // An intent without the extra yields -1, so all such starts share the single key -1.
        int requestCode = intent.getIntExtra("requestCode", -1);
        ALogger.e("OnActResultEvent", "startForResult: " + requestCode);
        callbacks.put(requestCode, callback);
        ZeusTransformUtils.startActivityForResult(this, intent, requestCode, null, "jaldalix.plugin.union");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultHelper.ActivityResultCallback callback = (ActivityResultHelper.ActivityResultCallback) ZeusTransformUtils.preCheckCast(callbacks.get(requestCode), ActivityResultHelper.ActivityResultCallback.class, "jaldalix.plugin.union");
        // The entry is removed before the callback runs, so it is cleared even if onResult throws.
        // A result with no stored callback is dropped.
        callbacks.remove(requestCode);
        if (callback != null) {
            callback.onResult(resultCode, data);
        }
    }
}
