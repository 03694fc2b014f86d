/*
 * Builds a matrix that scales sourceRect uniformly so its width equals emptyRect's width, pivoting
 * at the origin with no translation; the constructor computes it once and getMatrix returns that
 * instance.
 */
package sdk.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;

public class FitWidthMatrix implements MatrixProvider {
    public static ChangeQuickRedirect patchRedirect;
    private final Matrix matrix;

    /**
     * Because the pivot is (0,0), offsets scale too: empty width 300 and source (10,0,110,50) give
     * scale 3 and a result of (30,0,330,150), so the left edge lands at 30 and the height is not
     * bounded by emptyRect.
     */
    public FitWidthMatrix(RectF emptyRect, RectF sourceRect) {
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
        
        float moveX = emptyCenterX - sourceCenterX;
        float moveY = emptyCenterY - sourceCenterY;
        
        // 创建变换矩阵
        this.matrix = new Matrix();
        
        // 按宽度等比缩放，以左上角为缩放原点，不平移
        this.matrix.setScale(emptyWidth / sourceWidth, emptyWidth / sourceWidth, 0,0);
    }

    @Override
    public Matrix getMatrix() {
        return this.matrix;
    }
}
