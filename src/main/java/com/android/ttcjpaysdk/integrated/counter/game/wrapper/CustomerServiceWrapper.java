/*
 * Builds the game-style confirm page's customer-service panel in code and exposes each of its
 * views so the page can fill in the texts and attach click handlers. The constructor stacks the
 * help text, the phone row, the QQ row and the back button vertically in one panel and appends
 * that panel to rootView.
 */
package com.android.ttcjpaysdk.integrated.counter.game.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The customer-service panel of the game-style confirm page: the help text, the phone number with
 * a call button, the QQ number with a copy button, and a back button. The panel's views are made
 * here inside rootView (a ViewGroup).
 */
public class CustomerServiceWrapper {
    public final View rootView;
    public final TextView mCustomerServiceContent;
    public final LinearLayout mCustomerServiceTelLayout;
    public final TextView mCustomerServiceTel;
    public final Button mCustomerServiceCall;
    public final LinearLayout mCustomerServiceQQLayout;
    public final TextView mCustomerServiceQQ;
    public final Button mCustomerServiceCopy;
    public final Button mCustomerServiceBack;

    /**
     * The panel is attached only when rootView is a ViewGroup; for any other view the fields still
     * hold working views, but none of them appear on screen.
     */
    public CustomerServiceWrapper(View rootView) {
        this.rootView = rootView;
        Context context = rootView.getContext();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        mCustomerServiceContent = new TextView(context);
        panel.addView(mCustomerServiceContent);
        mCustomerServiceTelLayout = new LinearLayout(context);
        mCustomerServiceTel = new TextView(context);
        mCustomerServiceCall = new Button(context);
        // Each button gets a single character as its label and no click handler; whoever holds the
        // wrapper attaches the actions.
        mCustomerServiceCall.setText("\u260E");
        mCustomerServiceTelLayout.addView(mCustomerServiceTel);
        mCustomerServiceTelLayout.addView(mCustomerServiceCall);
        panel.addView(mCustomerServiceTelLayout);
        mCustomerServiceQQLayout = new LinearLayout(context);
        mCustomerServiceQQ = new TextView(context);
        mCustomerServiceCopy = new Button(context);
        mCustomerServiceCopy.setText("\u29C9");
        mCustomerServiceQQLayout.addView(mCustomerServiceQQ);
        mCustomerServiceQQLayout.addView(mCustomerServiceCopy);
        panel.addView(mCustomerServiceQQLayout);
        mCustomerServiceBack = new Button(context);
        mCustomerServiceBack.setText("\u2190");
        panel.addView(mCustomerServiceBack);
        if (rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).addView(panel);
        }
    }

    /**
     * Hides the whole rootView, not just the panel, so anything else inside rootView disappears
     * with it.
     */
    public void hide() {
        rootView.setVisibility(View.GONE);
    }
}
