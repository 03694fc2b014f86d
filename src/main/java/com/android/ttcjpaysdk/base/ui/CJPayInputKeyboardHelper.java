/*
 * Shows either the custom keypad or the system soft keyboard for an EditText, as the
 * showCustomKeyboard flag chooses. The keypad path hides the system keyboard, sets the X key and
 * installs a listener that edits the field's text. Key presses replace or delete at the field's
 * current selection. The flags can change between calls and take effect on the next showKeyboard.
 */
package com.android.ttcjpaysdk.base.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.ttcjpaysdk.base.ui.widget.CJPayTalkbackKeyboardView;

/**
 * Brings up a keyboard for an input: the cashier's own keypad, or the system's.
 */
public class CJPayInputKeyboardHelper {
    /**
     * Read on every showKeyboard call, so a later setter changes which keyboard appears next time.
     */
    private boolean showCustomKeyboard;
    private final CJPayTalkbackKeyboardView customKeyboard;
    private boolean showXInKeyboard;

    public CJPayInputKeyboardHelper(boolean showCustomKeyboard, CJPayTalkbackKeyboardView customKeyboard, boolean showXInKeyboard) {
        this.showCustomKeyboard = showCustomKeyboard;
        this.customKeyboard = customKeyboard;
        this.showXInKeyboard = showXInKeyboard;
    }

    public void showKeyboard(Context context, EditText editText) {
        if (showCustomKeyboard) {
            showCustomKeyboard(context, editText);
        } else {
            // Hides the keypad before the system keyboard opens, so the two are never shown
            // together.
            if (customKeyboard != null) {
                customKeyboard.setVisibility(View.GONE);
            }
            showSystemKeyboard(context, editText);
        }
    }

    /** Shows the keypad, which then types into editText. */
    public void showCustomKeyboard(Context context, final EditText editText) {
        if (customKeyboard == null || editText == null) {
            return;
        }
        // The system keyboard is dropped first so it does not cover the keypad.
        hideSystemKeyboard(context);
        if (showXInKeyboard) {
            customKeyboard.showX();
        } else {
            customKeyboard.hideX();
        }
        customKeyboard.setVisibility(View.VISIBLE);
        // Each call replaces the listener, so the keypad types into the field passed most
        // recently.
        customKeyboard.setOnKeyListener(new CJPayTalkbackKeyboardView.OnKeyListener() {
            @Override
            public void onInput(String str) {
                // Selection ends may be reversed or -1; start is clamped to 0. A selection from 2
                // to 5 is replaced by str, a caret at 3 inserts there, and no selection inserts at
                // 0.
                int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
                int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
                editText.getText().replace(start, Math.max(start, end), str);
            }

            @Override
            public void onDelete() {
                int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
                int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
                if (start < 0) {
                    return;
                }
                // With a range, the range is deleted; otherwise the one character before the caret
                // is deleted. A caret at 4 removes the character at 3, and a caret at 0 deletes
                // nothing.
                editText.getText().delete(start != end ? start : Math.max(0, start - 1), end);
            }
        });
    }

    public void setShowCustomKeyboard(boolean showCustomKeyboard) {
        this.showCustomKeyboard = showCustomKeyboard;
    }

    public void setShowXInKeyboard(boolean showXInKeyboard) {
        this.showXInKeyboard = showXInKeyboard;
    }

    public static void showSystemKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus comes first because the input method shows only for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private static void hideSystemKeyboard(Context context) {
        // Only an Activity can report its focused view, whose window token the hide call needs.
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
