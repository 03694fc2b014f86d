package com.android.ttcjpaysdk.base.network;

/**
 * One response header.
 */
public interface ICJPayHeader {
    String getName();

    String getValue();
}
