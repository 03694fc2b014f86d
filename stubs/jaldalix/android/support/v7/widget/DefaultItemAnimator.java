// Stand-in for the support library's DefaultItemAnimator: this list changes its rows at once, without animation.
package jaldalix.android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
