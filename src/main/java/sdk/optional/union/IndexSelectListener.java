package sdk.optional.union;

/**
 * 索引选择监听器。
 */
public interface IndexSelectListener {

    /**
     * 索引被选择回调
     *
     * @param index 返回被选项的坐标
     */
    void onIndexSelected(int index);
}
