/*
 * Maps a source rect into a view rect at one uniform scale that keeps the whole source visible and
 * centred on the view; INSTANCE is shared, and each computeMatrix call returns a new Matrix.
 */
package sdk.optional.union;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CenterInsideStrategy implements MatrixMapper {
    public static ChangeQuickRedirect patchRedirect;
    public static final CenterInsideStrategy INSTANCE = new CenterInsideStrategy();
    
    @Override
    public Matrix computeMatrix(RectF sRect, Rect vRect) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sRect, vRect}, this, patchRedirect, false, "e56257c33dad7fc2ea8f58fc0842a880");
        if (result != null) {
            return (Matrix) result.result;
        }
        Matrix matrix = new Matrix();
        
        // 计算缩放比例：选择能够完整显示内容的缩放
        float scaleX = sRect.width() / (float)vRect.width();
        float scaleY = sRect.height() / (float)vRect.height();
        // Each ratio is source size over view size, so inverting the larger ratio fits the tighter
        // axis. Source 200x100 in view 100x100 gives ratios 2 and 1, scale 0.5, result 100x50; a
        // 50x50 source is scaled up by 2.
        float finalScale = 1.0f / Math.max(scaleX, scaleY);
        
        // 缩放变换
        matrix.setScale(finalScale, finalScale, sRect.centerX(), sRect.centerY());
        
        // 平移变换：将内容中心对齐到目标区域中心
        float dstCenterX = vRect.centerX();
        float dstCenterY = vRect.centerY();
        float srcCenterX = sRect.centerX();
        float srcCenterY = sRect.centerY();
        
        // The scale pivots on the source centre, which therefore stays put; shifting by the centre
        // difference moves it onto the view centre.
        matrix.postTranslate(dstCenterX - srcCenterX, dstCenterY - srcCenterY);
        
        return matrix;
    }
}
