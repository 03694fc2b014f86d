/*
 * A FrameLayout that slides bars out of the way during vertical drags. It finds its parts by tag:
 * a content view, a top view, a web view container and a bottom view. Each touch move shifts the
 * content's translationY between 0 and minus the top view's height, and the bottom view's between
 * 0 and its own height, unless a constant flag pins that bar. On every layout and every
 * orientation change, updateContentHeight adjusts the content's height, so the space freed when
 * the top slides off stays filled. A BottomScrollListener hears when a drag pushes the bottom view
 * past either end, and resetTranslation returns both views to 0.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class LinkageLayout extends FrameLayout {
    /**
     * When PatchProxy returns a result for this hook, the method uses it instead of running its
     * own body.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Child views must carry these tags. Without them, findViewWithTag finds nothing and the drag
     * handling is skipped.
     */
    private static String topTag = "LinkageLayoutTopTag";
    private static String contentTag = "LinkageLayoutContentTag";
    private static String webViewTag = "LinkageLayoutWebViewTag";
    private static String bottomTag = "LinkageLayoutBottomTag";
    /**
     * Raw screen Y of the previous DOWN or MOVE event; each move measures its step from here.
     */
    private float lastTouchY = 0;

    /**
     * Last content height set (MATCH_PARENT after a landscape change), or 0 before the first
     * layout. It is used to skip setting the same height again.
     */
    private int contentHeight = 0;

    /**
     * These four are looked up on the first move and then reused. updateContentHeight and
     * resetTranslation look the views up again on every call.
     */
    private ViewGroup topLayout;
    private ViewGroup contentLayout;
    private ViewGroup webViewLayout;
    private ViewGroup bottomLayout;

    /**
     * Every constructor passes context and attributes through ZeusTransformUtils before handing
     * them to FrameLayout.
     */
    public LinkageLayout(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    public LinkageLayout(Context context, AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
    }

    public LinkageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), defStyleAttr);
    }

    /**
     * When true, drags never move the bottom view.
     */
    private boolean constantNavBar = false;
    /**
     * When true, drags never move the content and updateContentHeight changes nothing. Set it
     * before the first layout, because a height already enlarged is not restored.
     */
    private boolean constantTitleBar = false;

    public void setConstantNavBar(boolean enable){
        constantNavBar = enable;
    }

    public void setConstantTitleBar(boolean enable){
        constantTitleBar = enable;
    }

    // Moves the content (with its top bar) and the bottom bar along with a vertical drag.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev}, this, quickRedirect, false, "54481b5abe5c8dbc50207acb97f6946e");
        if(proxy != null){
            return (boolean) proxy.result;
        }
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            lastTouchY = ev.getRawY();
        }
        if(ev.getAction() == MotionEvent.ACTION_MOVE) {
            if(contentLayout == null) {
                contentLayout = (ViewGroup) ZeusTransformUtils.preCheckCast(findViewWithTag(contentTag), ViewGroup.class, "jaldalix.plugin.union");
            }
            if(topLayout == null){
                topLayout = (ViewGroup) ZeusTransformUtils.preCheckCast(findViewWithTag(topTag), ViewGroup.class, "jaldalix.plugin.union");
            }
            if(webViewLayout == null){
                webViewLayout = (ViewGroup) ZeusTransformUtils.preCheckCast(findViewWithTag(webViewTag), ViewGroup.class, "jaldalix.plugin.union");
            }
            if(bottomLayout == null){
                bottomLayout = (ViewGroup) ZeusTransformUtils.preCheckCast(findViewWithTag(bottomTag), ViewGroup.class, "jaldalix.plugin.union");
            }

            // If any tagged view is missing, the event goes to the children unchanged.
            if(contentLayout == null || topLayout == null || webViewLayout == null || bottomLayout == null){
                return super.dispatchTouchEvent(ev);
            }
            // A finger moving from raw Y 500 to 480 gives dy = -20, an upward drag.
            float dy = ev.getRawY() - lastTouchY;

            // Stored before any return, so the next move measures only its own step.
            lastTouchY = ev.getRawY();
            if(dy > 0){
                boolean intercept = false;
                // Content moves down only while partly hidden. For example, translationY -30 with
                // dy 50 gives 20, which is clamped to 0, the fully shown position.
                if(!constantTitleBar && contentLayout.getTranslationY() < 0){
                    float nextY = contentLayout.getTranslationY() + dy;
                    if(nextY > 0){
                        nextY = 0;
                    }
                    contentLayout.setTranslationY(nextY);
                    intercept = true;
                }

                // The bottom view moves opposite to the finger. For example, translationY 40 with
                // dy 50 gives -10, which is clamped to 0, and the listener hears true.
                if(!constantNavBar && bottomLayout.getTranslationY() > 0){
                    float nextY = bottomLayout.getTranslationY() - dy;
                    if(nextY < 0){
                        if(bottomListener != null){
                            bottomListener.onBottomStateChanged(true);
                        }
                        nextY = 0;
                    }
                    bottomLayout.setTranslationY(nextY);
                }

                // The move is consumed while the content slides, so the page below scrolls only
                // once the top bar is fully back. Moving the bottom view alone does not consume
                // the move.
                if(intercept){
                    return true;
                }

            }else {
                // Upward drags land here, and so do zero-length moves.
                boolean intercept = false;
                // This is skipped when the content already sits at minus the top height, the fully
                // hidden position.
                if(!constantTitleBar && contentLayout.getTranslationY() <= 0 && contentLayout.getTranslationY() != -topLayout.getHeight()){
                    float nextY = contentLayout.getTranslationY() + dy;
                    // For example, with a top height of 100, translationY -90 and dy -20 give
                    // -110, which is clamped to -100.
                    if(nextY < -topLayout.getHeight()){
                        nextY = -topLayout.getHeight();
                    }
                    contentLayout.setTranslationY(nextY);
                    intercept = true;
                }

                // For example, with a bottom height of 120, translationY 110 and dy -20 give 130.
                // That is clamped to 120, and the listener hears false.
                if(!constantNavBar && bottomLayout.getTranslationY() >= 0 && bottomLayout.getTranslationY() != bottomLayout.getHeight()){
                    float nextY = bottomLayout.getTranslationY() - dy;
                    if(nextY > bottomLayout.getHeight()){
                        nextY = bottomLayout.getHeight();
                        if(bottomListener != null){
                            bottomListener.onBottomStateChanged(false);
                        }
                    }
                    bottomLayout.setTranslationY(nextY);
                }

                // The move is not passed to the children, so the page scrolls only after the top
                // bar is fully hidden.
                if(intercept) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{newConfig}, this, quickRedirect, false, "ed381a8761cacc6abba127988437284a");
        if(proxy != null){
            return;
        }
        super.onConfigurationChanged(newConfig);
        // The landscape flag is true only for ORIENTATION_LANDSCAPE; any other orientation takes
        // the portrait-style height.
        updateContentHeight(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    // Makes the content taller by the top bar's height so the top bar can be scrolled away.
    private void updateContentHeight(boolean isLandscape){
        // When a patch handles the call, the height is left as it is.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(isLandscape ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "8f6cd111ed0bb7b44749d1435ec7941b");
        if(proxy != null){
            return;
        }
        if(constantTitleBar){
            return;
        }
        ViewGroup nextTopLayout = (ViewGroup) ZeusTransformUtils.preCheckCast(findViewWithTag(topTag), ViewGroup.class, "jaldalix.plugin.union");
        ViewGroup nextContentLayout = (ViewGroup) ZeusTransformUtils.preCheckCast(findViewWithTag(contentTag), ViewGroup.class, "jaldalix.plugin.union");

        if(nextTopLayout != null && nextContentLayout != null){
            // This reads 0 if the top view has not been laid out yet, and then the content gets
            // only this layout's height.
            int topHeight = nextTopLayout.getHeight();

            ViewGroup.LayoutParams params = nextContentLayout.getLayoutParams();
            if(isLandscape){
                // MATCH_PARENT is negative and a portrait sum never is, so the two cached cases
                // cannot be confused.
                if(contentHeight == ViewGroup.LayoutParams.MATCH_PARENT){
                    return;
                }
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                contentHeight = params.height;
            }else{
                // For example, a top height of 100 and a measured height of 1600 give 1700. The
                // same value on the next pass returns early, avoiding a setLayoutParams that would
                // request yet another layout.
                if(contentHeight == topHeight + getMeasuredHeight()){
                    return;
                }
                params.height = topHeight + getMeasuredHeight();
                contentHeight = params.height;
            }
            nextContentLayout.setLayoutParams(params);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), left, top, right, bottom}, this, quickRedirect, false, "645368e01c01b5d1558d75ac1a92c2b5");
        if(proxy != null){
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Always passes false, so each layout pass applies the top-plus-measured height.
        updateContentHeight(false);
    }

    /**
     * toUp is true when a downward drag brings the bottom view fully into place, and false when an
     * upward drag pushes it fully out.
     */
    public interface BottomScrollListener{
        void onBottomStateChanged(boolean toUp);
    }

    /**
     * While null, bar changes go unreported.
     */
    private BottomScrollListener bottomListener = null;
    public void setBottomListener(BottomScrollListener listener){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{listener}, this, quickRedirect, false, "1807e0860b475890b36e11740261d35e");
        if(proxy != null){
            return;
        }
        listener = (BottomScrollListener) ZeusTransformUtils.wrapperContextForParams(listener, BottomScrollListener.class, "jaldalix.plugin.union");
        this.bottomListener = listener;
    }

    public void resetTranslation(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, "e55035f12cb69b50d6ae522d7975171d");
        if(proxy != null){
            return;
        }
        // Looks the views up again instead of using the cached fields, so it works before any drag
        // has run. The listener is not notified.
        ViewGroup content = (ViewGroup) ZeusTransformUtils.preCheckCast(findViewWithTag(contentTag), ViewGroup.class, "jaldalix.plugin.union");
        if(content != null){
            content.setTranslationY(0);
        }
        ViewGroup bottom = (ViewGroup) ZeusTransformUtils.preCheckCast(findViewWithTag(bottomTag), ViewGroup.class, "jaldalix.plugin.union");
        if(bottom != null){
            bottom.setTranslationY(0);
        }
    }
}
