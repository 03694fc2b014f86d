/*
 * Maps a source rect onto a view rect by matching widths at one uniform scale and pinning the
 * top-left corners together; INSTANCE is shared, and each computeMatrix call returns a new Matrix.
 */
package sdk.optional.union;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopLeftFitStrategy implements MatrixMapper {
    public static ChangeQuickRedirect patchRedirect;
    public static final TopLeftFitStrategy INSTANCE = new TopLeftFitStrategy();
    
    @Override
    public Matrix computeMatrix(RectF sRect, Rect vRect) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sRect, vRect}, this, patchRedirect, false, "a2da2ffeb2d7782bcdbac1abf08be644");
        if (result != null) {
            return (Matrix) result.result;
        }
        Matrix matrix = new Matrix();
        // Only width is matched, so the scaled height may overflow or fall short of vRect.
        // Example: vRect (0,0,300,600) and sRect (10,20,110,220) give scale 3, so (10,20) maps to
        // (30,60) and the shift (-30,-60) brings it to (0,0).
        float scale = ((float)vRect.width() / sRect.width());
        matrix.setScale(scale, scale, 0.0F, 0.0F);
        // The shift uses the scaled sRect offsets, so the top-left of sRect lands exactly on the
        // top-left of vRect.
        matrix.postTranslate(vRect.left - sRect.left * scale, vRect.top - sRect.top * scale);
        return matrix;
    }
}
