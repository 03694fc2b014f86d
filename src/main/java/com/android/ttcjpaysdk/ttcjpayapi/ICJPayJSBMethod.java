package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * A bridge method that the host app adds to cashier pages.
 */
public interface ICJPayJSBMethod {
}
