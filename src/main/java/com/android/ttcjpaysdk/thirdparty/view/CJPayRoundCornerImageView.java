/*
 * Draws the view's drawable clipped to a rounded rectangle that fills the view, and replaces the
 * normal ImageView drawing. The corner radius comes from a styleable attribute and defaults to
 * 4dp. On each draw the drawable is turned into a bitmap sized to the view and wrapped in a
 * clamped BitmapShader. The shader is scaled so the bitmap covers the view, and the shader paint
 * fills a rounded rect of the full view bounds.
 */
package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.android.ttcjpaysdk.base.theme.utils.BitmapUtil;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v7.widget.AppCompatImageView;
import jaldalix.plugin.union.R;

public class CJPayRoundCornerImageView extends AppCompatImageView {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Matrix mMatrix;
    private BitmapShader mBitmapShader;
    private Paint mPaint;
    /**
     * The initializer runs before the constructor body and gives 4dp; it stays in effect only when
     * the styled-attribute array is null.
     */
    private int mBorderRadius = CJPayBasicUtils.dipToPX((Context) ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), 4.0f);

    public CJPayRoundCornerImageView(Context context) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), null);
    }

    public CJPayRoundCornerImageView(Context context, AttributeSet attrs) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), 0);
    }

    public CJPayRoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), defStyleAttr);
        TypedArray array = ((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union")).obtainStyledAttributes((AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), R.styleable.CJPayRoundCornerImageView);
        if (array != null) {
            // getDimension returns pixels and the int cast truncates, so a radius of 6.5px becomes
            // 6.
            mBorderRadius = (int) array.getDimension(ZeusTransformUtils.mapRes(R.styleable.CJPayRoundCornerImageView_CJPayRoundCornerImageCornerRadius, "styleable", "CJPayRoundCornerImageView_CJPayRoundCornerImageCornerRadius"), CJPayBasicUtils.dipToPX((Context) ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), 4.0f));
            array.recycle();
        }
        // The matrix and paint are created once here and reused by every onDraw call.
        mMatrix = new Matrix();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // When PatchProxy.proxy returns a non-null result, drawing stops here and none of the
        // steps below run.
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "21ce71f23c7fa1e78e009ab58b8b0069") != null) {
            return;
        }
        // With no drawable or a zero size there is nothing to draw; this also keeps zero view
        // sizes out of the bitmap conversion and the scale ratio.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Bitmap bitmap = BitmapUtil.drawableToBitmap(getDrawable(), getWidth(), getHeight());
        if (bitmap == null) {
            return;
        }
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1f;
        // Uses the larger ratio so the bitmap covers both dimensions: for a 200x100 view and a
        // 100x100 bitmap, max(2.0, 1.0) = 2, giving 200x200. The scale is anchored at the origin,
        // so the overflow is cut off at the right or bottom, not centred.
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        }
        mMatrix.setScale(scale, scale);

        mBitmapShader.setLocalMatrix(mMatrix);
        mPaint.setShader(mBitmapShader);
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, mBorderRadius, mBorderRadius, mPaint);
    }
}
