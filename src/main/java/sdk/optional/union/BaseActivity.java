/*
 * Gives account-page activities one lazily created modal progress dialog, shown and hidden on
 * demand and dismissed when the activity is destroyed.
 */
package sdk.optional.union;

import android.app.ProgressDialog;

import jaldalix.android.support.v4.app.FragmentActivity;

/**
 * Base of the account pages' activity: a modal loading indicator over the page.
 */
public class BaseActivity extends FragmentActivity {
    private ProgressDialog loading;

    public void showLoading() {
        // No dialog is opened on an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        if (loading == null) {
            loading = new ProgressDialog(this);
            // The user cannot dismiss it with the back key; only hideLoading or onDestroy closes
            // it.
            loading.setCancelable(false);
        }
        // Repeated calls while the dialog is visible do nothing, so showLoading can be called
        // freely.
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public boolean isLoadingShowing() {
        return loading != null && loading.isShowing();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before super.onDestroy, while the activity's window still exists.
        hideLoading();
        super.onDestroy();
    }
}
