/*
 * Strategy contract that turns a float source rect and an integer view rect into a Matrix.
 */
package sdk.optional.union;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public interface MatrixMapper {
    // 根据源矩形和目标区域计算变换矩阵
    Matrix computeMatrix(RectF sRect, Rect vRect);
}
