package com.android.ttcjpaysdk.integrated.counter.wrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean;

/**
 * The result page of one counter style, over the view of the style's layout. The complete page
 * feeds it the trade query answer and calls the process*Status method of the order's state;
 * while the order is still processing the wrapper asks the live heart for another query.
 */
public abstract class BaseCompleteWrapper {
    private final View contentView;
    private final Context context;
    private final int resId;
    private TradeQueryBean queryResponseBean;
    public OnCompleteWrapperListener mOnCompleteWrapperListener;
    public OnQueryConnectingListener onQueryConnectingListener;
    public TradeQueryLiveHeart mTradeQueryLiveHeart;
    public ActionListener actionListener;

    /** A button of the result page was pressed. */
    public interface OnCompleteWrapperListener {
        void onPayButtonClick(String buttonName);
    }

    /** A query is running or has ended. */
    public interface OnQueryConnectingListener {
        void setQueryConnecting(boolean isConnecting);
    }

    public interface ActionListener {
        void backToConfirmFragment();
    }

    /**
     * Repeats the trade query every intervalMs while the order is processing, at most maxCount
     * times in all.
     */
    public static class TradeQueryLiveHeart {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable query;
        private final int maxCount;
        private final long intervalMs;
        private int count;
        private boolean released;

        public TradeQueryLiveHeart(Runnable query, int maxCount, long intervalMs) {
            this.query = query;
            this.maxCount = maxCount;
            this.intervalMs = intervalMs;
        }

        /** Sends the first query. */
        public void start() {
            count = 1;
            query.run();
        }

        /** Sends the next query after the interval, unless released or at the last one. */
        public void goOnQuerying() {
            if (released || isLastRequest()) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!released) {
                        count++;
                        query.run();
                    }
                }
            }, intervalMs);
        }

        public boolean isLastRequest() {
            return count >= maxCount;
        }

        public void release() {
            released = true;
            handler.removeCallbacksAndMessages(null);
        }
    }

    public BaseCompleteWrapper(View contentView, int resId) {
        this.contentView = contentView;
        this.context = contentView.getContext();
        this.resId = resId;
    }

    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        return context;
    }

    public int getResId() {
        return resId;
    }

    public TradeQueryBean getQueryResponseBean() {
        return queryResponseBean;
    }

    public void setQueryResponseBean(TradeQueryBean queryResponseBean) {
        this.queryResponseBean = queryResponseBean;
    }

    /** Stops querying. */
    public void releaseQuery() {
        if (mTradeQueryLiveHeart != null) {
            mTradeQueryLiveHeart.release();
        }
        if (onQueryConnectingListener != null) {
            onQueryConnectingListener.setQueryConnecting(false);
        }
    }

    public abstract int getContentViewLayoutId();

    public abstract void bindViews();

    public abstract void bindData();

    public abstract void initActions();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void processSuccessStatus();

    public abstract void processProcessingStatus();

    public abstract void processTimeoutStatus();

    public abstract void processFailStatus();

    public abstract void processNetworkTimeoutStatus();

    public abstract void processErrorStatus(String errorCode);

    public abstract void setLoadingViewAndStatusBar(boolean isShow);
}
