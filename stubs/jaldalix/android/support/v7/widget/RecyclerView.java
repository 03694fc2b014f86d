// Stand-in for the support library's RecyclerView: makes one ViewHolder per adapter item through the adapter, binds it
// and lays the rows one after another as its LinearLayoutManager says; notify* calls bind the rows again (a holder is
// kept while its position keeps its view type). Rows are all laid out; scrollToPosition scrolls the content.
package jaldalix.android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every row attached and bound at once, one holder per item, so nothing is recycled; the
 * support class binds only the rows its layout manager places on screen and reuses the rest.
 */
public class RecyclerView extends ViewGroup {
    private Adapter mAdapter;
    private LayoutManager mLayout;
    /**
     * Stored and returned only, and nothing here animates; it starts null, where the support class
     * starts with a DefaultItemAnimator.
     */
    private ItemAnimator mItemAnimator;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private int mContentExtent;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.remove(this);
        }
        removeAllViews();
        mHolders.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerViews.add(this);
        }
        rebind();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            // Takes the manager even when another RecyclerView already holds it, and that view
            // keeps its reference; the support class throws IllegalArgumentException for a manager
            // attached elsewhere.
            layout.mRecyclerView = this;
        }
        rebind();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setItemAnimator(ItemAnimator animator) {
        mItemAnimator = animator;
    }

    public ItemAnimator getItemAnimator() {
        return mItemAnimator;
    }

    /**
     * Moves the View's own scroll offset through scrollTo, clamped to the content; the support
     * class ignores scrollTo and scrolls by having its layout manager move the rows.
     */
    public void scrollToPosition(int position) {
        View row = position >= 0 && position < mHolders.size() ? mHolders.get(position).itemView : null;
        if (row == null) {
            return;
        }
        LayoutParams lp = (LayoutParams) row.getLayoutParams();
        if (isVertical()) {
            int max = Math.max(0, mContentExtent - (getHeight() - getPaddingTop() - getPaddingBottom()));
            scrollTo(0, Math.max(0, Math.min(row.getTop() - lp.topMargin - getPaddingTop(), max)));
        } else {
            int max = Math.max(0, mContentExtent - (getWidth() - getPaddingLeft() - getPaddingRight()));
            scrollTo(Math.max(0, Math.min(row.getLeft() - lp.leftMargin - getPaddingLeft(), max)), 0);
        }
    }

    @SuppressWarnings("unchecked")
    void rebind() {
        if (mAdapter == null || mLayout == null) {
            removeAllViews();
            mHolders.clear();
            return;
        }
        int count = mAdapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int type = mAdapter.getItemViewType(position);
            ViewHolder holder = position < mHolders.size() ? mHolders.get(position) : null;
            if (holder == null || holder.mItemViewType != type) {
                ViewHolder created = mAdapter.onCreateViewHolder(this, type);
                created.mItemViewType = type;
                if (created.itemView.getParent() != null) {
                    throw new IllegalStateException("ViewHolder views must not be attached when created.");
                }
                if (holder == null) {
                    mHolders.add(created);
                    addView(created.itemView);
                } else {
                    holder.mPosition = -1;
                    mHolders.set(position, created);
                    removeViewAt(position);
                    addView(created.itemView, position);
                }
                holder = created;
            }
            holder.mPosition = position;
            mAdapter.onBindViewHolder(holder, position, new ArrayList<Object>());
        }
        while (mHolders.size() > count) {
            mHolders.remove(mHolders.size() - 1).mPosition = -1;
            removeViewAt(getChildCount() - 1);
        }
        requestLayout();
    }

    void rebind(int position) {
        if (mLayout == null || position < 0 || position >= mHolders.size()) {
            return;
        }
        if (mAdapter.getItemViewType(position) != mHolders.get(position).mItemViewType) {
            rebind();
            return;
        }
        mAdapter.onBindViewHolder(mHolders.get(position), position, new ArrayList<Object>());
    }

    private boolean isVertical() {
        return !(mLayout instanceof LinearLayoutManager)
                || ((LinearLayoutManager) mLayout).mOrientation == LinearLayoutManager.VERTICAL;
    }

    private static int alongSpec(int parentSpec, int padding, int size) {
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        if (size == ViewGroup.LayoutParams.MATCH_PARENT && MeasureSpec.getMode(parentSpec) != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentSpec) - padding), MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = isVertical();
        int along = 0;
        int across = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int horizontalPadding = getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin;
            int verticalPadding = getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin;
            if (vertical) {
                child.measure(getChildMeasureSpec(widthSpec, horizontalPadding, lp.width),
                        alongSpec(heightSpec, verticalPadding, lp.height));
                along += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                across = Math.max(across, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            } else {
                child.measure(alongSpec(widthSpec, horizontalPadding, lp.width),
                        getChildMeasureSpec(heightSpec, verticalPadding, lp.height));
                along += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                across = Math.max(across, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        mContentExtent = along;
        int width = (vertical ? across : along) + getPaddingLeft() + getPaddingRight();
        int height = (vertical ? along : across) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = isVertical();
        int offset = vertical ? getPaddingTop() : getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (vertical) {
                int top = offset + lp.topMargin;
                int left = getPaddingLeft() + lp.leftMargin;
                child.layout(left, top, left + w, top + h);
                offset = top + h + lp.bottomMargin;
            } else {
                int left = offset + lp.leftMargin;
                int top = getPaddingTop() + lp.topMargin;
                child.layout(left, top, left + w, top + h);
                offset = left + w + lp.rightMargin;
            }
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return isVertical() ? mContentExtent : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return isVertical() ? getHeight() - getPaddingTop() - getPaddingBottom() : super.computeVerticalScrollExtent();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return isVertical() ? super.computeHorizontalScrollRange() : mContentExtent;
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return isVertical() ? super.computeHorizontalScrollExtent() : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Default rows fill the cross axis, whereas the support LinearLayoutManager gives
        // WRAP_CONTENT both ways.
        return isVertical() ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> mRecyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Binds every row right away inside this call; the support class only marks the rows and
         * binds them on its next layout pass.
         */
        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(mRecyclerViews)) {
                view.rebind();
            }
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView view : new ArrayList<>(mRecyclerViews)) {
                view.rebind(position);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = -1;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }
    }

    public abstract static class ItemAnimator {
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) source;
                setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
        }
    }
}
