// Stand-in for the support library's AppCompatImageView: the platform ImageView.
package jaldalix.android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Unlike the support class, it ignores app:srcCompat and the tint attributes.
 */
public class AppCompatImageView extends ImageView {
    public AppCompatImageView(Context context) {
        super(context);
    }

    public AppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
