// Stand-in for the game host's toast helper: a short platform toast.
package com.bytedance.ttgame.tob.common.host.framework.util;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }
}
