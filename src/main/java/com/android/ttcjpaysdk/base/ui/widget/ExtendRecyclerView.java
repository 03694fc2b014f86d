/*
 * Adds no behaviour of its own to RecyclerView. Each constructor passes its arguments straight to
 * the matching parent constructor, so layout XML can name this type.
 */
package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import jaldalix.android.support.v7.widget.RecyclerView;

/**
 * The RecyclerView of the cashier's method lists.
 */
public class ExtendRecyclerView extends RecyclerView {
    public ExtendRecyclerView(Context context) {
        super(context);
    }

    public ExtendRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
