/*
 * Shows a full-screen gallery of the Uri list in the "data" extra, one image at a time, with a
 * "position/total" counter near the bottom. onCreate checks the list and the start index, builds
 * the views and routes every touch through a GestureDetector in dispatchTouchEvent, so horizontal
 * flings step through the images through showImage. Taps reach the image's click listener and
 * close the page, and the current index is saved so a re-created page returns to the same image.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.gallery.widget;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixigua.touchtileimageview.TouchTileImageView;
import com.volcengine.zeus.activity.GeneratePluginActivity;

import java.util.ArrayList;

import sdk.optional.union.ImageSaveHelper;

/**
 * The gallery of the page's "gallery" bridge: the images of the "data" extra, starting at "index". A swipe moves to
 * the next or previous image, a tap closes the gallery.
 */
public class GalleryViewPagerActivity extends GeneratePluginActivity {
    private ArrayList<Uri> images;
    /**
     * Always a valid position once onCreate has passed its checks; showImage alone moves it.
     */
    private int index;
    private TouchTileImageView imageView;
    private TextView indicator;
    private GestureDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty list ends the page before any view or detector exists.
        images = getIntent().getParcelableArrayListExtra("data");
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        // A saved index wins over the extra, so after re-creation the user stays on the image they
        // moved to.
        index = savedInstanceState != null ? savedInstanceState.getInt("index") : getIntent().getIntExtra("index", 0);
        // An out-of-range start falls back to the first image; for example, index 5 with 3 images
        // shows image 1 of 3.
        if (index < 0 || index >= images.size()) {
            index = 0;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        imageView = new TouchTileImageView(this);
        imageView.setOnClickListener(v -> finish());
        // -1 is MATCH_PARENT, so the image fills the page; the counter below uses -2,
        // WRAP_CONTENT.
        root.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 24 dp converted to pixels; at a density of 3.0 the margin is 72 px.
        lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(indicator, lp);
        setContentView(root);
        detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a mostly horizontal fling pages. A leftward fling (negative velocityX)
                // moves to the next image and a rightward one to the previous. At either end
                // showImage ignores the move, yet the fling is still consumed.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    showImage(velocityX < 0 ? index + 1 : index - 1);
                    return true;
                }
                return false;
            }
        });
        showImage(index);
    }

    /** Shows the image at position; positions outside the list are ignored. */
    private void showImage(int position) {
        // Leaves the index and counter untouched on an out-of-range position, so flinging past
        // either end does nothing.
        if (position < 0 || position >= images.size()) {
            return;
        }
        index = position;
        // The counter is 1-based: index 0 of 3 images reads "1/3".
        indicator.setText((index + 1) + "/" + images.size());
        // Clearing the old drawable first keeps the previous image from showing while the next one
        // loads.
        imageView.setImageDrawable(null);
        ImageSaveHelper.loadIntoTileView(this, images.get(index), imageView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each touch before the views do. Only events it consumes stop here;
        // taps are not consumed, so they still reach the image's click listener.
        if (detector != null && detector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
    }
}
