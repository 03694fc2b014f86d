// Stand-in for the support library's LinearLayoutManager: lays a RecyclerView's rows one after another.
package jaldalix.android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    int mOrientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        mOrientation = orientation;
        // Lays out again even when the orientation is unchanged, which the support library's
        // LinearLayoutManager skips.
        requestLayout();
    }

    public int getOrientation() {
        return mOrientation;
    }
}
