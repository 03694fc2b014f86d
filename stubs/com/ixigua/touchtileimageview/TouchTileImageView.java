// Stand-in for the tiled zoomable image view (com.ixigua.touchtileimageview): shows the image read from a stream
// source, scaled to fit; a double tap toggles between fit and twice the size.
package com.ixigua.touchtileimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.InputStream;

import sdk.optional.union.ImageStreamSource;

public class TouchTileImageView extends ImageView {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final GestureDetector detector;
    private boolean zoomed;

    public TouchTileImageView(Context context) {
        this(context, null);
    }

    public TouchTileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomed = !zoomed;
                setScaleX(zoomed ? 2f : 1f);
                setScaleY(zoomed ? 2f : 1f);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /** Reads the image from the source off the main thread and shows it; the source is released after. */
    public void setImageFile(final ImageStreamSource source) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = source.openStream()) {
                if (in != null) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception ignored) {
            } finally {
                source.release();
            }
            final Bitmap shown = bitmap;
            main.post(() -> setImageBitmap(shown));
        }, "TouchTileImageView").start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
