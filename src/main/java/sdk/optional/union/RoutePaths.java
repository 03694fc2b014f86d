/*
 * Route path strings under //main and //webview, plus the class names of the web view activity and
 * the transparent activity.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.ByteWebActivity;

public interface RoutePaths {

    String PATH_WEBVIEW = "//webview";
    String PATH_MAIN = "//main";
    String PATH_MAIN_GIFTS = "//main/gifts";
    String PATH_MAIN_WEB = "//main/web";

    String PATH_COUPON_ACTIVITY = "//main/coupon_activity";

    String PATH_ORDER_DETAIL = "//main/order_detail";

    String PATH_WALLET_RECHARGE = "//main/wallet/recharge";

    String PATH_ORDER = "//main/order";

    String PATH_RED_PACKET = "//main/red_packet";

    String PATH_GAME_VIDEO = "//main/game_video";

    String PATH_COMMUNITY = "//main/community";

    /**
     * These two are not compile-time constants. getName runs when the interface is initialized, so
     * they match the classes' current names.
     */
    String WEB_ACTIVITY_CLASS = ByteWebActivity.class.getName();
    String TRANSPARENT_ACTIVITY_CLASS = TransparentActivity.class.getName();
}
