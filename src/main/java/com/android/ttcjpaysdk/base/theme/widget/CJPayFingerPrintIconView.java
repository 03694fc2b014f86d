/*
 * Draws a fingerprint mark as four concentric open arcs, optionally over a filled disc.
 * updateViewAttributes stores the disc flag and the mark size and resizes the view. onDraw then
 * centres everything on the view and derives the radii and the stroke width from the smaller side
 * and the stored size.
 */
package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The fingerprint mark of the fingerprint dialogs and guides: concentric arcs, optionally inside a
 * light gray disc. {@link #updateViewAttributes} sets the disc and the mark sizes in pixels.
 */
public class CJPayFingerPrintIconView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private boolean withGrayCircle;
    private int innerSize;

    public CJPayFingerPrintIconView(Context context) {
        this(context, null);
    }

    public CJPayFingerPrintIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.parseColor("#F5F5F5"));
        linePaint.setColor(Color.parseColor("#FE2C55"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** withGrayCircle: draw the disc; outerSize: view size; innerSize: size of the mark. */
    public void updateViewAttributes(boolean withGrayCircle, int outerSize, int innerSize) {
        this.withGrayCircle = withGrayCircle;
        this.innerSize = innerSize;
        // The size is applied only when the view already has layout params; otherwise only the
        // flag and the inner size change.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = outerSize;
            params.height = outerSize;
            setLayoutParams(params);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller side sets the disc, so on a non-square view the disc still fits.
        float outer = Math.min(getWidth(), getHeight()) / 2f;
        if (withGrayCircle) {
            canvas.drawCircle(cx, cy, outer, circlePaint);
        }
        // A positive innerSize is capped at the disc's diameter; 0 or less fills the disc. For
        // example, a 120 by 100 view gives outer 50, and an innerSize of 60 gives a radius of 30.
        float radius = (innerSize > 0 ? Math.min(innerSize, 2 * outer) : 2 * outer) / 2f;
        int rings = 4;
        // The stroke scales with the mark but never drops below one pixel; a radius of 30 gives
        // 2.5.
        linePaint.setStrokeWidth(Math.max(1f, radius / 12f));
        for (int i = 1; i <= rings; i++) {
            float r = radius * i / rings;
            arcRect.set(cx - r, cy - r, cx + r, cy + r);
            // Each ring starts 10 degrees earlier and sweeps 20 degrees more than the one inside
            // it. Ring 1 starts at 190 and sweeps 160; ring 4 starts at 160 and sweeps 220.
            canvas.drawArc(arcRect, 200f - 10f * i, 140f + 20f * i, false, linePaint);
        }
    }
}
