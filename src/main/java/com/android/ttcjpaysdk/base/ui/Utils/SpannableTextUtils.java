/*
 * Builds a SpannableString that colours every non-overlapping occurrence of a substring.
 */
package com.android.ttcjpaysdk.base.ui.Utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text with one part picked out in a colour.
 */
public class SpannableTextUtils {
    /** text with every occurrence of highlight in the colour colorRes. */
    public static CharSequence getSpannableText(Context context, String text, String highlight, int colorRes) {
        // A null text gives an empty string, not a span.
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        // An empty highlight would match at every index without advancing, so it is rejected here
        // along with null inputs.
        if (context == null || highlight == null || highlight.isEmpty()) {
            return spannable;
        }
        int color = context.getResources().getColor(colorRes);
        int start = text.indexOf(highlight);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the match, so "aa" in "aaa" colours only the first two
            // characters.
            start = text.indexOf(highlight, start + highlight.length());
        }
        return spannable;
    }
}
