/*
 * Debounces clicks and sends each accepted click through an optional handler chain before the
 * subclass's doClick. The enabled flag is static, so an accepted click on any instance blocks
 * clicks on every instance until ENABLE_AGAIN runs after the clicking instance's interval.
 * Handlers added by intercept and next share one list and run in the order they were added. A
 * matching Interceptor handles the click and stops the chain, which also skips doClick. The
 * onFinally handler runs after every accepted click, whether or not it was intercepted.
 */
package com.android.ttcjpaysdk.base.utils;

import android.view.View;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class CJPayDebouncingOnClickListener implements View.OnClickListener {
    /**
     * Default debounce window in milliseconds, as passed to View.postDelayed.
     */
    static final long DEFAULT_INTERVAL = 500L;

    static boolean enabled = true;

    // Re-enables clicks once the debounce interval has passed.
    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    /**
     * Created lazily by intercept or next; while it is null, every accepted click goes straight to
     * doClick.
     */
    private List<IHandler> interceptorHandlers;
    /**
     * Only one final handler is kept, so each onFinally call with a non-null wrapped action
     * replaces the previous one.
     */
    private IHandler finalHandler;
    private long interval;

    public CJPayDebouncingOnClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public CJPayDebouncingOnClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            // Re-enabling is posted before any handler runs, so clicks unlock after the interval
            // even if a handler throws.
            v.postDelayed(ENABLE_AGAIN, interval);
            if (handleInterceptor(v)) {
                doClick(v);
            }
            // Runs even when an interceptor consumed the click and doClick was skipped.
            onFinal(v);
        }
    }

    public abstract void doClick(View v);

    public long getInterval() {
        return interval;
    }

    /**
     * Applies from the next accepted click; a re-enable that is already posted keeps its old
     * delay.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enable) {
        CJPayDebouncingOnClickListener.enabled = enable;
    }

    // Returns false when a matching interceptor has consumed the click.
    private boolean handleInterceptor(View view) {
        if (interceptorHandlers == null) {
            return true;
        }
        for (IHandler handle : interceptorHandlers) {
            // Entries whose checked cast yields null are skipped rather than ending the chain.
            IHandler handler = (IHandler) ZeusTransformUtils.preCheckCast(handle, IHandler.class, "jaldalix.plugin.union");
            if (handler == null) {
                continue;
            }
            // Plain handlers added by next always run, but an Interceptor runs only when match
            // returns true. For intercept(a).next(f).intercept(b), a match in a skips f, b and
            // doClick, while no match in a runs f and then checks b.
            if (!ZeusTransformUtils.instanceOf(handler, Interceptor.class)) {
                handler.handle(view);
            } else if (ZeusTransformUtils.instanceOf(handler, Interceptor.class) && ((Interceptor) ZeusTransformUtils.preCheckCast(handler, Interceptor.class,  "jaldalix.plugin.union")).match(view)) {
                handler.handle(view);
                return false;
            }
        }
        return true;
    }

    private void onFinal(View view) {
        if (finalHandler != null) {
            finalHandler.handle(view);
        }
    }

    public CJPayDebouncingOnClickListener intercept(Interceptor interceptor) {
        Interceptor wrapper = (Interceptor) ZeusTransformUtils.wrapperContextForParams(interceptor, Interceptor.class, "jaldalix.plugin.union");
        if (interceptorHandlers == null) {
            interceptorHandlers = new ArrayList<>();
        }
        if (wrapper != null) {
            // A null wrapper is dropped, although the list has still been created.
            interceptorHandlers.add(wrapper);
        }
        return this;
    }

    public CJPayDebouncingOnClickListener next(Function1<View, Unit> action) {
        Function1<View, Unit> wrapper = (Function1<View, Unit>) ZeusTransformUtils.wrapperContextForParams(action, Function1.class, "jaldalix.plugin.union");
        if (interceptorHandlers == null) {
            interceptorHandlers = new ArrayList<>();
        }
        if (wrapper != null) {
            // Wraps the action as a plain handler so it keeps its place in the same ordered list
            // as the interceptors.
            interceptorHandlers.add(new IHandler() {
                final Function1<View, Unit> next = (Function1<View, Unit>) ZeusTransformUtils.wrapperContextForParams(wrapper, Function1.class, "jaldalix.plugin.union");

                @Override
                public void handle(View view) {
                    next.invoke(view);
                }
            });
        }
        return this;
    }

    public CJPayDebouncingOnClickListener onFinally(Function1<View, Unit> action) {
        Function1<View, Unit> wrapper = (Function1<View, Unit>) ZeusTransformUtils.wrapperContextForParams(action, Function1.class, "jaldalix.plugin.union");
        if (wrapper != null) {
            this.finalHandler = new IHandler() {
                final Function1<View, Unit> finalAction = (Function1<View, Unit>) ZeusTransformUtils.wrapperContextForParams(wrapper, Function1.class, "jaldalix.plugin.union");

                @Override
                public void handle(View view) {
                    finalAction.invoke(view);
                }
            };
        }
        return this;
    }

    public interface IHandler {
        void handle(View view);
    }

    public interface Interceptor extends IHandler {
        boolean match(View view);
    }
}
