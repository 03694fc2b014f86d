package sdk.optional.union;

import android.view.View;

/**
 * 点击监听器。
 */
public interface ItemClickListener {

    /**
     * 点击回调。
     *
     * @param v 返回的视图对象
     * @param item 返回点击的行
     */
    void onItemClick(View v, int item);
}
