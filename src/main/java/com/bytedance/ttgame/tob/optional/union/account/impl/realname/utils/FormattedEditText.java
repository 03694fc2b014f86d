/*
 * Keeps an ID number field shown in groups of 6, 8 and 4 characters. After each edit it strips
 * spaces, regroups the text and writes it back, with a flag that keeps its own rewrite from being
 * reformatted. getRealText returns the text without spaces for use as the value.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.realname.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An ID number input shown in groups of 6, 8 and 4 characters ("110101 20100101 1234");
 * getRealText gives it without the spaces.
 */
public class FormattedEditText extends EditText {
    private static final int[] GROUPS = {6, 8, 4};
    /**
     * True only while this watcher replaces the text, since that replace calls afterTextChanged
     * again.
     */
    private boolean formatting;

    public FormattedEditText(Context context) {
        this(context, null);
    }

    public FormattedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String formatted = format(s.toString());
                // The text is written back only when it differs, so already formatted input causes
                // no extra edit.
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
            }
        });
    }

    public CharSequence getRealText() {
        Editable text = getText();
        // A null Editable gives an empty string.
        return text == null ? "" : text.toString().replace(" ", "");
    }

    /**
     * Example: "1101012010010112345" (19 characters) becomes "110101 20100101 12345". After the
     * three groups, the remaining "5" is added to the last group with no space. Spaces the user
     * typed are dropped before grouping.
     */
    static String format(String raw) {
        String plain = raw.replace(" ", "");
        StringBuilder out = new StringBuilder();
        int index = 0;
        for (int group : GROUPS) {
            if (index >= plain.length()) {
                break;
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            int end = Math.min(plain.length(), index + group);
            out.append(plain, index, end);
            index = end;
        }
        if (index < plain.length()) {
            out.append(plain.substring(index));
        }
        return out.toString();
    }
}
