/*
 * Builds a matrix that scales sourceRect uniformly to fit inside emptyRect and centres it there;
 * the constructor computes it once and getMatrix returns the same instance.
 */
package sdk.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;

public class FitCenterMatrix implements MatrixProvider {
    public static ChangeQuickRedirect patchRedirect;
    private final Matrix matrix;

    public FitCenterMatrix(RectF emptyRect, RectF sourceRect) {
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
        // The smaller ratio makes the tighter axis fit exactly. Empty 100x100 and source 200x50
        // give ratios 0.5 and 2; scale 0.5 yields 100x25.
        float moveY = emptyCenterY - sourceCenterY;
        
        // 创建变换矩阵
        this.matrix = new Matrix();
        
        // 先缩放，再移动
        this.matrix.setScale(scaleRatio, scaleRatio, sourceRect.centerX(), sourceRect.centerY());
        // The scale pivots on the source centre, so that centre does not move and this translation
        // alone places it on the empty rect's centre.
        this.matrix.postTranslate(moveX, moveY);
    }

    @Override
    public Matrix getMatrix() {
        return this.matrix;
    }
}
