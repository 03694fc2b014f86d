/*
 * Shows the drawer as an activity with a transparent window. onCreate inflates the layout, makes a
 * tap on the root view close it, and requests type-1 coupons with the expired ones filtered out
 * through CouponRepository. The returned LiveData is observed with observeForever, so updates
 * arrive whatever the lifecycle state, and onDestroy has to remove the observer. Each update
 * rewrites the count label and rebuilds the list of rows from scratch.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.CashierCouponsItem;

import java.math.BigDecimal;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.plugin.union.R;
import sdk.optional.union.CouponCountFormatter;
import sdk.optional.union.CouponListData;
import sdk.optional.union.CouponRepository;

/**
 * The drawer opened from the floating sphere (and from //main routes): a panel on the left of a
 * transparent screen with the logged-in user's coupons (of type 1, without the expired ones) and
 * their count; a tap outside the panel closes it.
 */
public class TransparentActivity extends Activity {
    private static final int COUPON_TYPE = 1;

    private LiveData<ApiResponse<Response<CouponListData>>> coupons;
    private final Observer<ApiResponse<Response<CouponListData>>> showCoupons =
            new Observer<ApiResponse<Response<CouponListData>>>() {
                @Override
                public void onChanged(ApiResponse<Response<CouponListData>> response) {
                    // A null response, a missing body or an unsuccessful body all count as no
                    // data, which shows a count of 0 and an empty list.
                    CouponListData data = response == null || response.body == null || !response.body.isSuccess()
                            ? null : response.body.data;
                    ((TextView) findViewById(R.id.tv_coupon_count))
                            .setText(CouponCountFormatter.formatCount(data == null ? 0 : data.total));
                    LinearLayout list = findViewById(R.id.ll_coupon_list);
                    // Cleared before any rows are added, so a later update replaces the list
                    // instead of appending to it.
                    list.removeAllViews();
                    if (data == null || data.coupons == null) {
                        return;
                    }
                    for (CashierCouponsItem coupon : data.coupons) {
                        TextView row = new TextView(TransparentActivity.this);
                        // The amount is read as an unscaled value with scale 2, so 1250 prints as
                        // 12.50; toPlainString avoids exponent notation.
                        row.setText(getString(R.string.union_sdk_floating_coupon_item, coupon.getName(),
                                BigDecimal.valueOf(coupon.getCouponsAmount(), 2).toPlainString()));
                        list.addView(row);
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.union_sdk_floating_activity_drawer);
        findViewById(R.id.fl_drawer_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        coupons = new CouponRepository().getMyCoupons(COUPON_TYPE, true);
        // observeForever is not tied to this activity's lifecycle, which is why the observer is
        // removed by hand in onDestroy.
        coupons.observeForever(showCoupons);
    }

    @Override
    protected void onDestroy() {
        // Without this, the LiveData would keep the observer, and through it this activity,
        // reachable after destruction.
        coupons.removeObserver(showCoupons);
        super.onDestroy();
    }
}
