/*
 * A vertical LinearLayout that builds its six children in code and exposes them only through
 * setters. updateView copies four texts from a FastPayGuideInfo. The three click setters each hand
 * their listener to one child. showBtnLoading and hideBtnLoading switch the button's enabled state
 * against the spinner's visibility. fastPayOpenSuccess ends the loading state and then hides the
 * button, protocol text and more link.
 */
package com.android.ttcjpaysdk.thirdparty.counter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.ttcjpaysdk.thirdparty.counter.data.FastPayGuideInfo;

/**
 * The "open fast pay" offer under the result panel: title, subtitle, a button that signs fast pay (with its
 * loading state), a "more" link and the protocol link.
 */
public class FastPayGuideView extends LinearLayout {
    private final TextView titleView;
    private final TextView subTitleView;
    private final TextView buttonView;
    private final ProgressBar loadingView;
    private final TextView protocolView;
    private final TextView moreView;

    public FastPayGuideView(Context context) {
        // Delegates with no attributes, so both constructors build the same children.
        this(context, null);
    }

    public FastPayGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        subTitleView = new TextView(context);
        buttonView = new TextView(context);
        loadingView = new ProgressBar(context);
        // The spinner starts hidden; only showBtnLoading makes it visible.
        loadingView.setVisibility(GONE);
        protocolView = new TextView(context);
        moreView = new TextView(context);
        // Children stack in the order they are added, so the spinner sits between the button and
        // the protocol text, and the more link comes last.
        addView(titleView);
        addView(subTitleView);
        addView(buttonView);
        addView(loadingView);
        addView(protocolView);
        addView(moreView);
    }

    public void updateView(FastPayGuideInfo info) {
        // A null info returns at once and leaves whatever texts were set before; no child is
        // cleared.
        if (info == null) {
            return;
        }
        titleView.setText(info.title);
        subTitleView.setText(info.sub_title);
        buttonView.setText(info.button_desc);
        protocolView.setText(info.protocol_desc);
    }

    public void setMoreClickListener(View.OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }

    public void setClickListener(View.OnClickListener listener) {
        buttonView.setOnClickListener(listener);
    }

    public void setProtocolLinkClickListener(View.OnClickListener listener) {
        protocolView.setOnClickListener(listener);
    }

    public void showBtnLoading() {
        // A disabled button gets no clicks, so the listener set through setClickListener is not
        // reached again until hideBtnLoading re-enables it.
        buttonView.setEnabled(false);
        loadingView.setVisibility(VISIBLE);
    }

    public void hideBtnLoading() {
        buttonView.setEnabled(true);
        loadingView.setVisibility(GONE);
    }

    /** Fast pay is open: the offer is replaced by the sub title alone. */
    public void fastPayOpenSuccess() {
        // Ends the loading state before hiding the others; without it the spinner would stay
        // visible and the hidden button would stay disabled.
        hideBtnLoading();
        buttonView.setVisibility(GONE);
        protocolView.setVisibility(GONE);
        moreView.setVisibility(GONE);
    }
}
