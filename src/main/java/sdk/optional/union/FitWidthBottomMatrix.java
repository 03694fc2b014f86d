/*
 * Builds a matrix that scales sourceRect uniformly so its width equals emptyRect's width, then
 * shifts it vertically so the bottom edges meet; the constructor computes it once and getMatrix
 * returns that instance.
 */
package sdk.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;

public class FitWidthBottomMatrix implements MatrixProvider {
    public static ChangeQuickRedirect patchRedirect;
    private final Matrix matrix;

    public FitWidthBottomMatrix(RectF emptyRect, RectF sourceRect) {
        float emptyWidth = emptyRect.width();
        float emptyHeight = emptyRect.height();
        float sourceWidth = sourceRect.width();
        float sourceHeight = sourceRect.height();
        float emptyCenterX = emptyRect.centerX();
        float sourceCenterX = sourceRect.centerX();
        float emptyCenterY = emptyRect.centerY();
        float sourceCenterY = sourceRect.centerY();
        float scaleRatio = Math.min(emptyWidth / sourceWidth, emptyHeight / sourceHeight);
        float moveX = emptyCenterX - sourceCenterX;
        float moveY = emptyCenterY - sourceCenterY;
        this.matrix = new Matrix();
        // Scaling about the origin multiplies every coordinate, so x positions are the source's
        // own scaled by the width ratio, and no horizontal shift is added later.
        this.matrix.setScale(emptyWidth / sourceWidth, emptyWidth / sourceWidth, 0.0F, 0.0F);
        RectF transformedSource = new RectF();
        // The scaled rect must be measured here, after setScale and before postTranslate, so the
        // shift is computed from the scaled bottom alone. Example: empty (0,0,100,300) and source
        // (0,0,50,100) scale by 2 to (0,0,100,200); the shift is 300-200=100.
        this.matrix.mapRect(transformedSource, sourceRect);
        // Ensure bottom alignment by translating so that the transformed source's bottom
        // coincides with the empty rect's bottom
        this.matrix.postTranslate(0.0F, emptyRect.bottom - transformedSource.bottom);
    }

    @Override
    public Matrix getMatrix() {
        return this.matrix;
    }
}
