/*
 * Builds a matrix that scales sourceRect uniformly until it covers emptyRect on both axes, then
 * centres it there; the work happens in the constructor and getMatrix returns that one Matrix.
 */
package sdk.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;

public class FillCenterMatrix implements MatrixProvider {
    public static ChangeQuickRedirect patchRedirect;
    private final Matrix matrix;

    public FillCenterMatrix(RectF emptyRect, RectF sourceRect) {
        float emptyWidth = emptyRect.width();
        float emptyHeight = emptyRect.height();
        float sourceWidth = sourceRect.width();
        float sourceHeight = sourceRect.height();
        float emptyCenterX = emptyRect.centerX();
        float sourceCenterX = sourceRect.centerX();
        float emptyCenterY = emptyRect.centerY();
        float sourceCenterY = sourceRect.centerY();

        // 计算适合的缩放比例
        float scaleRatio = Math.min(emptyWidth / sourceWidth, emptyHeight / sourceHeight);
        
        // 计算移动距离，将 sourceRect 移动到 emptyRect 的中心
        float moveX = emptyCenterX - sourceCenterX;
        float moveY = emptyCenterY - sourceCenterY;
        
        // 创建变换矩阵
        this.matrix = new Matrix();
        
        // 先缩放，再移动
        scaleRatio = Math.max(emptyWidth / sourceWidth, emptyHeight / sourceHeight);
        // The larger ratio covers the empty rect, so one axis may overflow. Empty 100x100 and
        // source 50x200 give ratios 2 and 0.5; scale 2 yields 100x400. Pivoting on the source
        // centre keeps that centre fixed, so the following translation by the centre difference
        // centres the result.
        this.matrix.setScale(scaleRatio, scaleRatio, sourceRect.centerX(), sourceRect.centerY());
        this.matrix.postTranslate(moveX, moveY);
    }

    @Override
    public Matrix getMatrix() {
        return this.matrix;
    }
}
