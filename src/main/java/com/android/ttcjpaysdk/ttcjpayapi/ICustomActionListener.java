package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Map;

/**
 * The host's listener for cashier actions.
 */
public interface ICustomActionListener {
    void onAction(ActionType type, Map<String, String> params);

    enum ActionType {
        CASHIER_IMP,
        CASHIER_CONFIRM_CLICK
    }
}
