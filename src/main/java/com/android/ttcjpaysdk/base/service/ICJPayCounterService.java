package com.android.ttcjpaysdk.base.service;

import android.content.Context;

/**
 * The checkout counter, told when the H5 union-pass flow it opened has ended.
 */
public interface ICJPayCounterService extends ICJPayService {
    void notifyUnionPassEnd(Context context);
}
