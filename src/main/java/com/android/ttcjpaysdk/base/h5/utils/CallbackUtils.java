package com.android.ttcjpaysdk.base.h5.utils;

import com.android.ttcjpaysdk.base.service.bean.CJPayFrontBindCardParams;
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback;

/**
 * Host callbacks that cashier pages answer: a card added from a page, a password set during real-name
 * verification. The host sets them before opening the page.
 */
public class CallbackUtils {
    private static AddPayCardCallback addPayCardCallback;
    private static TTCJPayRealNamePasswordCallback realNamePasswordCallback;

    public interface AddPayCardCallback {
        void onAddPayCardCallback(CJPayFrontBindCardParams params, ICJPayCallback callback);
    }

    public static AddPayCardCallback getAddPayCardCallback() {
        return addPayCardCallback;
    }

    public static void setAddPayCardCallback(AddPayCardCallback callback) {
        addPayCardCallback = callback;
    }

    public static TTCJPayRealNamePasswordCallback getRealNamePasswordCallback() {
        return realNamePasswordCallback;
    }

    public static void setRealNamePasswordCallback(TTCJPayRealNamePasswordCallback callback) {
        realNamePasswordCallback = callback;
    }
}
