package com.android.ttcjpaysdk.integrated.counter.adapter;

import android.content.Context;

/**
 * Base of the style-specific confirm adapters a provider gives out.
 */
public abstract class ConfirmAdapterProxy extends CJPayConfirmAdapter {
    public ConfirmAdapterProxy(Context context) {
        super(context);
    }
}
