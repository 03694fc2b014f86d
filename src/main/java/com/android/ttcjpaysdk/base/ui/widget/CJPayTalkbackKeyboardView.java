/*
 * Builds the keypad in code as a vertical stack of horizontal rows, each key an equally wide
 * Button. A tap goes through press(), which may vibrate and then calls the single OnKeyListener
 * with the key's string or a delete call.
 */
package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The digit keypad: rows 1-3, 4-6, 7-9 and "X", 0, delete. Each key is a button whose text (and
 * content description, for talkback) is its digit; the "X" key shows only after showX().
 */
public class CJPayTalkbackKeyboardView extends LinearLayout {
    public interface OnKeyListener {
        void onInput(String str);

        void onDelete();
    }

    public static final String DELETE = "delete";
    private OnKeyListener onKeyListener;
    private boolean canVibrate;
    private Button xKey;

    public CJPayTalkbackKeyboardView(Context context) {
        this(context, null);
    }

    public CJPayTalkbackKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CJPayTalkbackKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Key strings are what the listener receives. The "X" key sends "X" to onInput like a
        // digit.
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"X", "0", DELETE}};
        for (String[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (String key : row) {
                Button button = new Button(context);
                // Only the delete key shows a glyph instead of its string. Its content description
                // stays "delete", so talkback reads that word.
                button.setText(DELETE.equals(key) ? "\u232B" : key);
                button.setContentDescription(key);
                button.setGravity(Gravity.CENTER);
                // Each lambda captures its own key string, so the shown text never affects what is
                // reported.
                button.setOnClickListener(v -> press(key));
                // Width 0 with weight 1 splits each row's width evenly among its three keys.
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                if ("X".equals(key)) {
                    xKey = button;
                }
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // INVISIBLE rather than GONE keeps the empty slot, so 0 stays in the middle column.
        hideX();
    }

    private void press(String key) {
        // Haptic feedback comes before the listener check, so it happens even with no listener
        // set.
        if (canVibrate) {
            performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        }
        if (onKeyListener == null) {
            return;
        }
        if (DELETE.equals(key)) {
            onKeyListener.onDelete();
        } else {
            onKeyListener.onInput(key);
        }
    }

    public void setOnKeyListener(OnKeyListener listener) {
        this.onKeyListener = listener;
    }

    public void setCanVibrate(boolean canVibrate) {
        this.canVibrate = canVibrate;
    }

    public void showX() {
        xKey.setVisibility(View.VISIBLE);
    }

    public void hideX() {
        xKey.setVisibility(View.INVISIBLE);
    }
}
