package sdk.optional.union;

import android.graphics.Rect;

/**
 * Blends two rectangles linearly: progress 0 gives from, 1 gives to. The result is written into the Rect given at
 * construction, which every call reuses.
 */
public class RectInterpolator {
    private final Rect result;

    public RectInterpolator(Rect result) {
        this.result = result;
    }

    public Rect interpolate(float progress, Rect from, Rect to) {
        result.set(blend(from.left, to.left, progress), blend(from.top, to.top, progress),
                blend(from.right, to.right, progress), blend(from.bottom, to.bottom, progress));
        return result;
    }

    private static int blend(int from, int to, float progress) {
        return Math.round(from + (to - from) * progress);
    }
}
