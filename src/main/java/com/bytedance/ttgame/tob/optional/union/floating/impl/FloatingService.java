/*
 * Puts a round, dark, semi-transparent 48dp button on the left edge of an activity's content
 * frame, vertically centred, and starts TransparentActivity when it is tapped. The button is found
 * again by its tag, so repeated calls for the same activity add it only once. A null or finishing
 * activity, or one with no content frame, gets nothing.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;

/**
 * Adds the sphere to the activity's content frame, once per activity; a tap opens the drawer
 * (TransparentActivity).
 */
public class FloatingService implements IFloatingService {
    private static final String SPHERE_TAG = "union_floating_sphere";

    @Override
    public void showFloatingSphere(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The tag lookup makes repeated calls harmless; without it each call would stack another
        // sphere on the same screen.
        if (content == null || content.findViewWithTag(SPHERE_TAG) != null) {
            return;
        }
        // 48dp in pixels: on a screen with density 3.0 that is 144 px, used for both width and
        // height.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        TextView sphere = new TextView(activity);
        sphere.setTag(SPHERE_TAG);
        sphere.setGravity(Gravity.CENTER);
        sphere.setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        // ARGB colour whose 0xCC alpha leaves the grey partly see-through over the game.
        background.setColor(0xCC333333);
        sphere.setBackground(background);
        sphere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener holds the activity it was added to, so the drawer is always
                // launched from that activity.
                activity.startActivity(new Intent(activity, TransparentActivity.class));
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
        content.addView(sphere, params);
    }
}
