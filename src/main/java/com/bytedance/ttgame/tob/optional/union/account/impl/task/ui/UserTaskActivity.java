/*
 * Builds a task window in code: the task text, a code line, and get, copy and close buttons. The
 * product id and sub type come from the intent and go with every report to TaskWindowTracker: one
 * report when the window is shown and one for each button click. Get asks UserTaskManager to claim
 * the task and shows the returned code or a toast. Copy puts whatever the code line shows on the
 * clipboard.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.task.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;
import sdk.optional.union.TaskWindowTracker;
import sdk.optional.union.UserTaskManager;

/**
 * The user's day task window: the task's text; get claims it at the server and shows the code, copy puts the shown
 * code on the clipboard, close closes the window. Showing and each click are reported through TaskWindowTracker.
 */
public class UserTaskActivity extends Activity {
    /**
     * Read from intent extras in onCreate; a missing extra stays null and is passed on as null to
     * the reports and the claim.
     */
    private String productId;
    private String subType;
    /**
     * Empty until a claim succeeds; copy reads it at click time.
     */
    private TextView code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productId = getIntent().getStringExtra(TaskWindowTracker.WINDOW_PRODUCT_ID_KEY);
        subType = getIntent().getStringExtra(TaskWindowTracker.WINDOW_SUB_TYPE_KEY);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(TaskWindowTracker.TASK_KEY));
        root.addView(text);
        code = new TextView(this);
        // Ids are set on the views built in code so they can be found by id.
        code.setId(R.id.tv_task_code);
        root.addView(code);
        root.addView(button(R.id.btn_task_get, R.string.union_sdk_task_get, "union_sdk_task_get", v -> claim()));
        root.addView(button(R.id.btn_task_copy, R.string.union_sdk_task_copy, "union_sdk_task_copy", v -> {
            TaskWindowTracker.reportWindowClick(productId, subType, TaskWindowTracker.COPY_VALUE);
            // The copy click is reported before the copy; before any successful claim, an empty
            // code is copied.
            ClipboardManager cm = (ClipboardManager) ZeusTransformUtils.preCheckCast(getSystemService(Context.CLIPBOARD_SERVICE), ClipboardManager.class, "jaldalix.plugin.union");
            cm.setPrimaryClip(ClipData.newPlainText("code", code.getText()));
        }));
        root.addView(button(R.id.btn_task_close, R.string.union_sdk_close, "union_sdk_close", v -> {
            TaskWindowTracker.reportWindowClick(productId, subType, TaskWindowTracker.CLOSE_VALUE);
            finish();
        }));
        setContentView(root);
        // The show report is sent once, after the content view is set.
        TaskWindowTracker.reportWindowShow(productId, subType);
    }

    private Button button(int id, int label, String labelName, View.OnClickListener click) {
        Button button = new Button(this);
        button.setId(id);
        // The label resource id goes through ZeusTransformUtils.mapRes together with its name
        // before getString.
        button.setText(getString(ZeusTransformUtils.mapRes(label, "string", labelName)));
        button.setOnClickListener(click);
        return button;
    }

    private void claim() {
        // Each get click is reported before the claim, whatever the claim's outcome.
        TaskWindowTracker.reportWindowClick(productId, subType, TaskWindowTracker.GET_VALUE);
        UserTaskManager.getInstance().claimTask(productId, new ICallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A successful claim replaces the shown code, so a later copy takes the new one.
                code.setText(result);
            }

            @Override
            public void onFailed(String result) {
                // On failure the returned text is shown as a toast, and the code line is left
                // unchanged.
                CustomToast.showToast(UserTaskActivity.this, result);
            }
        });
    }
}
