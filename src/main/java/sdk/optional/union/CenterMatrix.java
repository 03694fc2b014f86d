/*
 * Builds, once in the constructor, a pure translation that moves sourceRect's centre onto
 * emptyRect's centre with no scaling; getMatrix hands out that same Matrix instance each time.
 */
package sdk.optional.union;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;

public class CenterMatrix implements MatrixProvider {
    public static ChangeQuickRedirect patchRedirect;
    private final Matrix matrix;

    public CenterMatrix(RectF emptyRect, RectF sourceRect) {
        float emptyCenterX = emptyRect.centerX();
        float sourceCenterX = sourceRect.centerX();
        float emptyCenterY = emptyRect.centerY();
        float sourceCenterY = sourceRect.centerY();

        // 计算移动距离，将 sourceRect 移动到 emptyRect 的中心
        float moveX = emptyCenterX - sourceCenterX;
        // Example: emptyRect centre (50,50) and sourceRect centre (20,30) give a move of (30,20).
        float moveY = emptyCenterY - sourceCenterY;
        
        // 创建变换矩阵
        this.matrix = new Matrix();
        
        // 只移动，不缩放
        this.matrix.postTranslate(moveX, moveY);
    }

    @Override
    public Matrix getMatrix() {
        return this.matrix;
    }
}
