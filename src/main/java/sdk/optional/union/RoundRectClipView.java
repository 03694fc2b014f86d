/*
 * Abstract view that draws a subclass's content through an animatable clip. createAnimator stores
 * the from and to rects and a corner radius, then returns a 0-to-1 ValueAnimator whose updates
 * call updateClip. updateClip turns progress into an inner rect, an outer rect and a shrinking
 * radius, and applyClip turns those into clip flags and shapes and invalidates. onDraw reads that
 * shared state around drawContent. Updates do nothing until onSizeChanged has given viewBounds a
 * non-empty size.
 */
package sdk.optional.union;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public abstract class RoundRectClipView extends View {
    /**
     * Static hook passed to each PatchProxy.proxy call below; a non-null proxy result makes the
     * method return early, using that result where the method returns a value.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Inner clip rect, used by both the rounded-path clip and the plain rect clip.
     */
    private final RectF roundBounds;
    /**
     * Rounded outline of roundBounds, rebuilt with rewind and addRoundRect in applyClip.
     */
    private final Path roundPath;
    /**
     * Clipped before the inner clip whenever useOuterClip is set.
     */
    private final RectF outerBounds;
    private boolean useRectClip;
    private boolean useRoundPathClip;
    private boolean useOuterClip;
    /**
     * The view's own area, (0,0,width,height); it stays empty until onSizeChanged runs, and
     * updateClip skips work while it is empty.
     */
    private final Rect viewBounds;
    /**
     * Copies of the rects given to createAnimator; they stay null until the first call, and later
     * calls overwrite them for every animator this view has made.
     */
    private Rect fromRect;
    private Rect toRect;
    private float cornerRadius;
    /**
     * A separate interpolator for each rect, each built around its own new Rect.
     */
    private final RectInterpolator fromRectCalc;
    private final RectInterpolator toRectCalc;

    public RoundRectClipView(Context context) {
        // Each constructor passes its context, and where present its attributes, through
        // ZeusTransformUtils.wrapperContextForParams before calling the View constructor, and
        // starts with every clip disabled.
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
        this.roundBounds = new RectF();
        this.roundPath = new Path();
        this.outerBounds = new RectF();
        this.useRectClip = false;
        this.useRoundPathClip = false;
        this.useOuterClip = false;
        this.viewBounds = new Rect();
        this.fromRectCalc = new RectInterpolator(new Rect());
        this.toRectCalc = new RectInterpolator(new Rect());
    }

    public RoundRectClipView(Context context, AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
        this.roundBounds = new RectF();
        this.roundPath = new Path();
        this.outerBounds = new RectF();
        this.useRectClip = false;
        this.useRoundPathClip = false;
        this.useOuterClip = false;
        this.viewBounds = new Rect();
        this.fromRectCalc = new RectInterpolator(new Rect());
        this.toRectCalc = new RectInterpolator(new Rect());
    }

    public RoundRectClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), defStyleAttr);
        this.roundBounds = new RectF();
        this.roundPath = new Path();
        this.outerBounds = new RectF();
        this.useRectClip = false;
        this.useRoundPathClip = false;
        this.useOuterClip = false;
        this.viewBounds = new Rect();
        this.fromRectCalc = new RectInterpolator(new Rect());
        this.toRectCalc = new RectInterpolator(new Rect());
    }

    public RoundRectClipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), defStyleAttr, defStyleRes);
        this.roundBounds = new RectF();
        this.roundPath = new Path();
        this.outerBounds = new RectF();
        this.useRectClip = false;
        this.useRoundPathClip = false;
        this.useOuterClip = false;
        this.viewBounds = new Rect();
        this.fromRectCalc = new RectInterpolator(new Rect());
        this.toRectCalc = new RectInterpolator(new Rect());
    }

    /**
     * Subclasses paint here; onDraw is final and wraps this call in whatever clip is active.
     */
    public abstract void drawContent(Canvas canvas);

    @Override
    public final void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, "10e4ec4fbd2e1c3061b42fc15de659f9") != null) {
            return;
        }
        // Clips intersect, so content shows only where the outer and inner regions overlap. Each
        // save is paired with a restore, which leaves the canvas unchanged for later drawing. The
        // rounded path takes precedence over the rect clip when both flags are set.
        if (this.useOuterClip) {
            canvas.save();
            canvas.clipRect(this.outerBounds);
            if (this.useRoundPathClip) {
                canvas.save();
                canvas.clipPath(this.roundPath);
                this.drawContent(canvas);
                canvas.restore();
            } else if (this.useRectClip) {
                canvas.save();
                canvas.clipRect(this.roundBounds);
                this.drawContent(canvas);
                canvas.restore();
            } else {
                this.drawContent(canvas);
            }

            canvas.restore();
        } else if (this.useRoundPathClip) {
            canvas.save();
            canvas.clipPath(this.roundPath);
            this.drawContent(canvas);
            canvas.restore();
        } else if (this.useRectClip) {
            canvas.save();
            canvas.clipRect(this.roundBounds);
            this.drawContent(canvas);
            canvas.restore();
        } else {
            this.drawContent(canvas);
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, patchRedirect, false, "598d19b40215547804fbabb098c3cc81") != null) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // getWidth and getHeight already report the new size here, so viewBounds tracks the view
        // in its own coordinates.
        this.viewBounds.set(0, 0, this.getWidth(), this.getHeight());
    }

    private void applyClip(Rect roundRect, Rect outBorder, float cornerRadius) {
        if (PatchProxy.proxy(new Object[]{roundRect, outBorder, new Float(cornerRadius)}, this, patchRedirect, false, "d08356f1cb3352f9304ac523373f615b") != null) {
            return;
        }
        // When both rects cover the whole view with no rounding, every clip is switched off and
        // drawContent paints unclipped.
        if (roundRect.equals(this.viewBounds) && outBorder.equals(this.viewBounds) && cornerRadius == 0.0F) {
            this.useRectClip = false;
            this.useRoundPathClip = false;
            this.useOuterClip = false;
        } else {
            this.roundBounds.set(roundRect);
            // The rounded path is used only on API 18 or higher and only when the radius is
            // positive; otherwise the inner clip falls back to a plain rectangle.
            if (Build.VERSION.SDK_INT >= 18 && cornerRadius > 0.0F) {
                this.roundPath.rewind();
                this.roundPath.addRoundRect(this.roundBounds, cornerRadius, cornerRadius, Path.Direction.CCW);
                this.useRoundPathClip = true;
            } else {
                this.useRectClip = true;
            }

            this.outerBounds.set(outBorder);
            // RectF.equals compares coordinates, so the extra outer clip is skipped when it would
            // repeat the inner one.
            this.useOuterClip = !this.outerBounds.equals(this.roundBounds);
            this.invalidate();
        }

    }

    private void updateClip(float progress) {
        if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, patchRedirect, false, "32640ccaff0402020526b752de8464e2") != null) {
            return;
        }
        // Both rects must be set by createAnimator and the view must have a size; otherwise this
        // progress step is ignored.
        if (this.fromRect != null && this.toRect != null && !this.viewBounds.isEmpty()) {
            Rect roundRect = this.fromRectCalc.interpolate(progress, this.fromRect, this.viewBounds);
            Rect outerRect = this.toRectCalc.interpolate(progress, this.toRect, this.viewBounds);
            // The radius shrinks linearly to zero. A cornerRadius of 20 at progress 0.25 gives 15,
            // and at 1 it gives 0.
            float radius = this.cornerRadius * (1.0F - progress);
            this.applyClip(roundRect, outerRect, radius);
        }

    }

    /**
     * The animator is returned unstarted, so the caller sets the duration and starts it. The rects
     * are copied so that later changes to the caller's Rect objects do not reach the animation.
     */
    Animator createAnimator(final Rect fromRect, final Rect toRect, float cornerRadius, final boolean reverse) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fromRect, toRect, new Float(cornerRadius), new Byte(reverse ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "fd96f21821d251912ccb6afa4d39a0d8");
        if (proxy != null) {
            return (Animator) proxy.result;
        } else {
            this.fromRect = new Rect(fromRect);
            this.toRect = new Rect(toRect);
            this.cornerRadius = cornerRadius;
            ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, "c7b70ed4196e3635bdda3dc96e79ebbb") != null) {
                        return;
                    }

                    // getAnimatedValue yields a boxed Float for ofFloat, which is cast before
                    // unboxing.
                    float progress = (Float) ZeusTransformUtils.preCheckCast(valueAnimator.getAnimatedValue(), Float.class, "jaldalix.plugin.union");
                    // Reverse maps progress p to 1-p, so the clip runs from its end state back to
                    // its start. At p=0.25, updateClip receives 0.75, and a radius of 20 becomes
                    // 5.
                    RoundRectClipView.this.updateClip(reverse ? 1.0F - progress : progress);
                }
            });
            return animator;
        }
    }
}
