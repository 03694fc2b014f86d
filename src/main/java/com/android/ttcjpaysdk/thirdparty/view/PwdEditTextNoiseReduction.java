/*
 * Password entry field that draws its own row of mCount filled cells and one dot per entered
 * character, instead of the edit text's normal text. initAttrs reads the styleable attributes
 * first, and init then builds the paints and the length filter from those values, so the two must
 * run in that order. A text watcher records the length before and after each change, calls the
 * listener once the length reaches mCount, and after each added character posts a delayed redraw.
 * onSizeChanged computes the cell width that both drawStroke and drawPwdDot use to step from cell
 * to cell. isDrawDotPaint, shared by the watcher, the delayed runnable and drawPwdDot, decides
 * whether the newest dot is shown.
 */
package com.android.ttcjpaysdk.thirdparty.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class PwdEditTextNoiseReduction extends BasePwdEditText {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static String CJPayPwdEditTextCusorDefaultColor = "#FE2C55";
    private final int STYLE_RECTANGLE = 0;      //rectangle
    private final int STYLE_ROUND_RECTANGLE = 1;    //round rectangle
    private final int DEFAULT_STYLE = STYLE_RECTANGLE;
    private final int DEFAULT_PWD_COUNT = 6;
    /**
     * These initializers call dp2Px on this instance, so they run after the superclass constructor
     * and before initAttrs reads any attribute.
     */
    private final float DEFAULT_STROKE_RADIUS = dp2Px(6);
    private final float DEFAULT_STROKE_WIDTH = dp2Px(1);
    private final int DEFAULT_STROKE_COLOR = Color.parseColor("#cecece");
    private final int DEFAULT_DOT_COLOR = Color.parseColor("#2c2f36");
    private final float DEFAULT_DOT_RADIUS = dp2Px(6);

    private int style;                  //pwd input style
    /**
     * Set after each text change and read by drawPwdDot to decide how many dots to draw.
     */
    private int mCurInputCount;         //number of current inputs
    /**
     * Length captured before each change; comparing it with mCurInputCount tells an insertion from
     * a deletion.
     */
    private int mPreInputCount;         //number of previous inputs
    private int mCount;                 //number of cells to display
    private int mWidth, mHeight;        //width and height of the view
    private float cellWidth;            //the width of each cell
    private Paint strokePaint, pwdDotPaint, digitalPaint;       //brush
    private float strokeWidth;        //border width
    private float strokeRadius;       //border radius
    private int strokeColor;          //border color
    private float pwdDotRadius;       //the radius of the password point
    private int pwdDotColor;          //color of the password point
    /**
     * Fixed 8dp gap between cells; no attribute overrides it.
     */
    private float strokeSpace = dp2Px(8);//cell spacing
    private volatile boolean isShowPwd = false;
    /**
     * Whether the newest dot is drawn; reset to !isShowPwd before each change and after the dot is
     * drawn.
     */
    private volatile boolean isDrawDotPaint = true;

    /**
     * Passes null attributes on, so obtainStyledAttributes yields no values from XML and every
     * default in initAttrs applies.
     */
    public PwdEditTextNoiseReduction(Context context) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), null);
    }

    public PwdEditTextNoiseReduction(Context context, AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
        initAttrs((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
        init();
    }

    /**
     * Runs the same initAttrs then init sequence as the two-argument constructor.
     */
    public PwdEditTextNoiseReduction(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), defStyleAttr);
        initAttrs((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
        init();
    }

    /**
     * Each attribute falls back to its DEFAULT_ constant; mCount is not range-checked here.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, "16cb4790749e60bd231f48b75fd36e23") != null) {
            return;
        }
        TypedArray array = ((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union")).obtainStyledAttributes((AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), R.styleable.CJPayPwdEditText);
        style = array.getInt(ZeusTransformUtils.mapRes(R.styleable.CJPayPwdEditText_CJPayPwdEditShapeStyle, "styleable", "CJPayPwdEditText_CJPayPwdEditShapeStyle"), DEFAULT_STYLE);
        mCount = array.getInt(ZeusTransformUtils.mapRes(R.styleable.CJPayPwdEditText_CJPayPwdCount, "styleable", "CJPayPwdEditText_CJPayPwdCount"), DEFAULT_PWD_COUNT);

        strokeColor = array.getColor(ZeusTransformUtils.mapRes(R.styleable.CJPayPwdEditText_CJPayStrokeColor, "styleable", "CJPayPwdEditText_CJPayStrokeColor"), DEFAULT_STROKE_COLOR);
        strokeWidth = array.getDimension(ZeusTransformUtils.mapRes(R.styleable.CJPayPwdEditText_CJPayStrokeWidth, "styleable", "CJPayPwdEditText_CJPayStrokeWidth"), DEFAULT_STROKE_WIDTH);
        strokeRadius = array.getDimension(ZeusTransformUtils.mapRes(R.styleable.CJPayPwdEditText_CJPayStrokeRadius, "styleable", "CJPayPwdEditText_CJPayStrokeRadius"), DEFAULT_STROKE_RADIUS);

        pwdDotColor = array.getColor(ZeusTransformUtils.mapRes(R.styleable.CJPayPwdEditText_CJPayDotColor, "styleable", "CJPayPwdEditText_CJPayDotColor"), DEFAULT_DOT_COLOR);
        pwdDotRadius = array.getDimension(ZeusTransformUtils.mapRes(R.styleable.CJPayPwdEditText_CJPayDotRadius, "styleable", "CJPayPwdEditText_CJPayDotRadius"), DEFAULT_DOT_RADIUS);

        isShowPwd = array.getBoolean(ZeusTransformUtils.mapRes(R.styleable.CJPayPwdEditText_CJPayIsShowPwd, "styleable", "CJPayPwdEditText_CJPayIsShowPwd"), false);
        // With isShowPwd true the newest dot starts hidden; with false every dot is drawn at once.
        isDrawDotPaint = !isShowPwd;
        array.recycle();
    }

    /**
     * Must follow initAttrs: the paints copy strokeColor, strokeWidth and pwdDotColor, and the
     * length filter uses mCount.
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "33afec5a1bb11062b9a9bd14ef9a56da") != null) {
            return;
        }
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        // With FILL style the cells are solid shapes in strokeColor; strokeWidth still narrows the
        // cells through the onSizeChanged formula.
        strokePaint.setStyle(Paint.Style.FILL);

        pwdDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pwdDotPaint.setStyle(Paint.Style.FILL);
        pwdDotPaint.setColor(pwdDotColor);

        digitalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        digitalPaint.setStyle(Paint.Style.FILL);
        digitalPaint.setColor(pwdDotColor);
        digitalPaint.setTypeface(Typeface.DEFAULT_BOLD);
        digitalPaint.setTextSize(CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 32));
        // The view draws its own cells and dots, so the text cursor is hidden.
        setCursorVisible(false);

        // Caps the text at mCount characters, so mCurInputCount never exceeds mCount and the
        // onComplete check below can match exactly.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCount)});
        setMaxLines(1);
        setFocusable(false);
        addTextChangedListener(new TextWatcher() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence inputString, int i, int i1, int i2) {
                if (PatchProxy.proxy(new Object[]{inputString, new Integer(i), new Integer(i1), new Integer(i2)}, this, changeQuickRedirect, false, "97c0f55ad74e3ac5e438e5683d8cd278") != null) {
                    return;
                }
                CharSequence inputString2 = (CharSequence) ZeusTransformUtils.wrapperContextForParams(inputString, CharSequence.class, "jaldalix.plugin.union");
                // Stored before the edit is applied so onTextChanged can compare old and new
                // lengths.
                mPreInputCount = inputString2.toString().length();
                isDrawDotPaint = !isShowPwd;
            }

            @Override
            public void onTextChanged(CharSequence inputString, int i, int i1, int i2) {
                if (PatchProxy.proxy(new Object[]{inputString, new Integer(i), new Integer(i1), new Integer(i2)}, this, changeQuickRedirect, false, "8cd4344b28e7a4624dce5aa95c033c35") != null) {
                    return;
                }
                CharSequence inputString2 = (CharSequence) ZeusTransformUtils.wrapperContextForParams(inputString, CharSequence.class, "jaldalix.plugin.union");
                mCurInputCount = inputString2.toString().length();
                // Fires on every change that leaves the text exactly full, not only on the first
                // time it fills.
                if (mCurInputCount == mCount && onTextInputListener != null) {
                    onTextInputListener.onComplete(inputString2.toString());
                }
                // Only growth schedules the delayed redraw; a deletion is handled in drawPwdDot
                // through mCurInputCount < mPreInputCount.
                if (mCurInputCount > mPreInputCount) {
                    // Redraw the dots after a short delay, unless the hosting activity is finishing.
                    postDelayed(new Runnable() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "70389b1f49e117385f4be7a1502ad597") != null) {
                                return;
                            }
                            // The runnable runs 100ms later, so the view may no longer have a
                            // usable context by then.
                            if (((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")) == null) {
                                return;
                            }
                            if (ZeusTransformUtils.instanceOf((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), Activity.class) && ((Activity) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).isFinishing()) {
                                return;
                            }
                            // Forces the newest dot to show on the next draw, which matters when
                            // isShowPwd kept it hidden.
                            isDrawDotPaint = true;
                            postInvalidate();
                        }
                    }, 100);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, "8ecc55623fb83d0210c9f83b7638ca6b") != null) {
                    return;
                }
                Editable editable2 = (Editable) ZeusTransformUtils.wrapperContextForParams(editable, Editable.class, "jaldalix.plugin.union");
            }
        });
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, "b51cce04f93b9e45942a02d3e0ade6ac") != null) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept for drawing: mHeight sets the cell height and the vertical centre of the dots.
        mWidth = w;
        mHeight = h;
        if (mCount > 0) {
            // Cell width is the view width minus the stroke width and the gaps, split evenly.
            // Example: w=300, strokeWidth=3, strokeSpace=24, mCount=6 gives (300-3-120)/6 = 29.5.
            // With a count of 0 or less, cellWidth keeps its earlier value, which is 0 at first.
            cellWidth = (w - strokeWidth - strokeSpace * (mCount - 1)) / mCount;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "f68e17791b0a1beef1d1f0254aba315d") != null) {
            return;
        }
        // Cells are drawn first so the dots land on top; super.onDraw is not called, so the text
        // itself is never drawn.
        drawStroke(canvas);
        drawPwdDot(canvas);
    }

    private void drawPwdDot(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "1a6709f6bd439d6116796bbf5789f408") != null) {
            return;
        }
        float cellLeft = 0;
        // Steps through the same positions as drawStroke so each dot is centred in its cell: with
        // cellWidth 29.5 and spacing 24, the third dot's centre is 2*53.5 + 14.75 = 121.75.
        for (int i = 0; i < mCurInputCount; i++) {
            if (i > 0) {
                cellLeft += cellWidth + strokeSpace;
            }
            if (i == mCurInputCount - 1) {
                // The newest dot is drawn when the flag allows it or right after a deletion.
                // Resetting the flag means that with isShowPwd true, later redraws hide the newest
                // dot again until another delayed run or deletion.
                if (isDrawDotPaint || mCurInputCount < mPreInputCount) {
                    // mHeight / 2 is integer division, so a 45px height puts the centre at 22.
                    canvas.drawCircle(cellLeft + (cellWidth / 2), mHeight / 2, pwdDotRadius, pwdDotPaint);
                    isDrawDotPaint = !isShowPwd;
                }
            } else {
                canvas.drawCircle(cellLeft + (cellWidth / 2), mHeight / 2, pwdDotRadius, pwdDotPaint);
            }

        }
    }

    private void drawStroke(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "3af39ce3e7ef4f2f6c0221f860f838c5") != null) {
            return;
        }
        float cellLeft = 0;
        RectF rect = new RectF();
        // Draws all mCount cells, filled or not, each spanning the full view height.
        for (int i = 0; i < mCount; i++) {
            if (i > 0) {
                cellLeft += cellWidth + strokeSpace;
            }
            rect.left = cellLeft;
            rect.right = cellLeft + cellWidth;
            rect.top = 0;
            rect.bottom = mHeight;
            canvas.drawRoundRect(rect, strokeRadius, strokeRadius, strokePaint);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A non-null PatchProxy result is returned in place of the normal key handling.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, "dbc6ed3b76e88b71606540f3cc1ff070");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        // Enter is reported unhandled and never reaches the superclass key handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Converts dp to pixels with the display density, e.g. density 3 turns dp2Px(8) into 24.
     */
    private float dp2Px(int dp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(dp)}, this, changeQuickRedirect, false, "b031e0927745d6f649159bdf3bcfc90f");
        if (proxyResult != null) {
            return (Float) proxyResult.result;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getDisplayMetrics());
    }

}
