// Stand-in for the support library's ConstraintLayout: places each child by its layout_constraint<Side>_to<Side>Of
// anchors (parent or a sibling id; start/end read as left/right), its margins and its horizontal/vertical bias; a
// 0dp size fills the space between two anchors. Chains, ratios, guidelines and baselines are not handled.
package jaldalix.android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class ConstraintLayout extends ViewGroup {
    private static final int UNSET = -1;
    private static final int PARENT = 0;

    private final Map<View, int[]> mPlaced = new HashMap<>();
    private int mWidth;
    private int mHeight;

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin,
                            lp.width == 0 ? LayoutParams.WRAP_CONTENT : lp.width),
                    getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin,
                            lp.height == 0 ? LayoutParams.WRAP_CONTENT : lp.height));
        }
        mWidth = MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthSpec) : 0;
        mHeight = MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightSpec) : 0;
        if (MeasureSpec.getMode(widthSpec) != MeasureSpec.EXACTLY || MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
            solve();
            int right = 0;
            int bottom = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int[] box = mPlaced.get(child);
                if (box == null) {
                    continue;
                }
                right = Math.max(right, Math.max(box[2] + lp.rightMargin,
                        lp.leftMargin + (box[2] - box[0]) + lp.rightMargin + getPaddingLeft()));
                bottom = Math.max(bottom, Math.max(box[3] + lp.bottomMargin,
                        lp.topMargin + (box[3] - box[1]) + lp.bottomMargin + getPaddingTop()));
            }
            if (MeasureSpec.getMode(widthSpec) != MeasureSpec.EXACTLY) {
                mWidth = resolveSize(Math.max(right + getPaddingRight(), getSuggestedMinimumWidth()), widthSpec);
            }
            if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
                mHeight = resolveSize(Math.max(bottom + getPaddingBottom(), getSuggestedMinimumHeight()), heightSpec);
            }
        }
        solve();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] box = mPlaced.get(child);
            if (box != null && (box[2] - box[0] != child.getMeasuredWidth() || box[3] - box[1] != child.getMeasuredHeight())) {
                child.measure(MeasureSpec.makeMeasureSpec(box[2] - box[0], MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(box[3] - box[1], MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    private void solve() {
        mPlaced.clear();
        for (int i = 0; i < getChildCount(); i++) {
            place(getChildAt(i), 0);
        }
    }

    private int[] place(View child, int depth) {
        int[] box = mPlaced.get(child);
        if (box != null) {
            return box;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        box = new int[4];
        if (depth > getChildCount()) {
            return box;
        }
        int leftAnchor = anchor(lp.leftToLeft, lp.leftToRight, true, depth);
        int rightAnchor = anchor(lp.rightToLeft, lp.rightToRight, true, depth);
        int topAnchor = anchor(lp.topToTop, lp.topToBottom, false, depth);
        int bottomAnchor = anchor(lp.bottomToTop, lp.bottomToBottom, false, depth);
        int[] h = axis(leftAnchor, rightAnchor, lp.leftMargin, lp.rightMargin, lp.width,
                child.getMeasuredWidth(), lp.horizontalBias, getPaddingLeft());
        int[] v = axis(topAnchor, bottomAnchor, lp.topMargin, lp.bottomMargin, lp.height,
                child.getMeasuredHeight(), lp.verticalBias, getPaddingTop());
        box[0] = h[0];
        box[2] = h[1];
        box[1] = v[0];
        box[3] = v[1];
        mPlaced.put(child, box);
        return box;
    }

    private static int[] axis(int start, int end, int startMargin, int endMargin, int spec, int measured, float bias, int padding) {
        int size = measured;
        if (start != Integer.MIN_VALUE && end != Integer.MIN_VALUE) {
            int space = end - endMargin - (start + startMargin);
            if (spec == 0) {
                size = Math.max(0, space);
            }
            int from = start + startMargin + Math.round((space - size) * bias);
            return new int[]{from, from + size};
        }
        if (start != Integer.MIN_VALUE) {
            return new int[]{start + startMargin, start + startMargin + size};
        }
        if (end != Integer.MIN_VALUE) {
            return new int[]{end - endMargin - size, end - endMargin};
        }
        // A side with no anchor still gets its margin added to the padding here. ConstraintLayout
        // applies margins only to sides that have a constraint.
        return new int[]{padding + startMargin, padding + startMargin + size};
    }

    /** The coordinate that a side is tied to: of the parent or a sibling's near (toStart) or far (toEnd) side. */
    private int anchor(int toStart, int toEnd, boolean horizontal, int depth) {
        int id = toStart != UNSET ? toStart : toEnd;
        if (id == UNSET) {
            return Integer.MIN_VALUE;
        }
        boolean near = toStart != UNSET;
        if (id == PARENT) {
            if (horizontal) {
                return near ? getPaddingLeft() : mWidth - getPaddingRight();
            }
            return near ? getPaddingTop() : mHeight - getPaddingBottom();
        }
        View target = null;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                target = getChildAt(i);
            }
        }
        if (target == null) {
            return Integer.MIN_VALUE;
        }
        int[] box = place(target, depth + 1);
        // A GONE target keeps its measured size and its own margins, and both of its sides read as
        // its left or top edge. ConstraintLayout resolves a gone widget to a point, treating its
        // size and margins as zero; the layout_goneMargin attributes are not read here.
        if (target.getVisibility() == GONE) {
            int middle = horizontal ? box[0] : box[1];
            return middle;
        }
        return horizontal ? (near ? box[0] : box[2]) : (near ? box[1] : box[3]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] box = mPlaced.get(child);
            if (child.getVisibility() != GONE && box != null) {
                child.layout(box[0], box[1], box[2], box[3]);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        int leftToLeft = UNSET;
        int leftToRight = UNSET;
        int rightToLeft = UNSET;
        int rightToRight = UNSET;
        int topToTop = UNSET;
        int topToBottom = UNSET;
        int bottomToTop = UNSET;
        int bottomToBottom = UNSET;
        float horizontalBias = 0.5f;
        float verticalBias = 0.5f;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if (name == null || !name.startsWith("layout_constraint")) {
                    continue;
                }
                String key = name.substring("layout_constraint".length());
                if (key.equals("Horizontal_bias")) {
                    horizontalBias = attrs.getAttributeFloatValue(i, 0.5f);
                    continue;
                }
                if (key.equals("Vertical_bias")) {
                    verticalBias = attrs.getAttributeFloatValue(i, 0.5f);
                    continue;
                }
                int id = attrs.getAttributeResourceValue(i, PARENT);
                switch (key) {
                    case "Left_toLeftOf": case "Start_toStartOf": leftToLeft = id; break;
                    case "Left_toRightOf": case "Start_toEndOf": leftToRight = id; break;
                    case "Right_toLeftOf": case "End_toStartOf": rightToLeft = id; break;
                    case "Right_toRightOf": case "End_toEndOf": rightToRight = id; break;
                    case "Top_toTopOf": topToTop = id; break;
                    case "Top_toBottomOf": topToBottom = id; break;
                    case "Bottom_toTopOf": bottomToTop = id; break;
                    case "Bottom_toBottomOf": bottomToBottom = id; break;
                    default: break;
                }
            }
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
            if (source instanceof LayoutParams) {
                LayoutParams other = (LayoutParams) source;
                leftToLeft = other.leftToLeft;
                leftToRight = other.leftToRight;
                rightToLeft = other.rightToLeft;
                rightToRight = other.rightToRight;
                topToTop = other.topToTop;
                topToBottom = other.topToBottom;
                bottomToTop = other.bottomToTop;
                bottomToBottom = other.bottomToBottom;
                horizontalBias = other.horizontalBias;
                verticalBias = other.verticalBias;
            }
        }
    }
}
