/*
 * Makes text look bold by drawing glyphs with both a fill and an outline stroke of the given
 * width. resetFakeBold restores fill-only drawing with zero stroke width, and null arguments are
 * ignored.
 */
package com.android.ttcjpaysdk.base.utils;

import android.graphics.Paint;
import android.widget.TextView;

public class CJPayFakeBoldUtils {
  public static void fakeBold(TextView textView) {
    fakeBold(textView, 0.5F);
  }

  public static void fakeBold(TextView textView, float strokeWidth) {
    if (textView == null) {
      return;
    }
    // The view's own Paint is changed, so the effect lasts until resetFakeBold or another change
    // to that Paint.
    textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
    textView.getPaint().setStrokeWidth(strokeWidth);
  }

  public static void resetFakeBold(TextView textView) {
    if (textView == null) {
      return;
    }
    textView.getPaint().setStyle(Paint.Style.FILL);
    textView.getPaint().setStrokeWidth(0);
  }

  public static void fakeBold(Paint paint, float strokeWidth) {
    if (paint == null) {
      return;
    }
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    paint.setStrokeWidth(strokeWidth);
  }
}
