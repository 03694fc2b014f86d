// Stand-in for the game pay and billing server (gsdk domain): the pre-pay benefits check, live-mode order creation
// (answers a cashier scheme), direct pay (answers the WeChat H5 page of the order), the order's pay status and the
// user's coupons (those the run gives it: giveCoupons). Every order stays unpaid: nothing here marks one paid; only a
// test's own markPaid(cpOrderId) does.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PayEndpoints {
    public static final int PARAMS_INVALID = -1001;
    public static final int ORDER_UNKNOWN = -1002;
    /** Pay channels: the cashier SDK (a cashier scheme) and WeChat H5 (a page to load). */
    public static final int CHANNEL_CASHIER = 0;
    public static final int CHANNEL_WX_H5 = 1;
    /** Order states, as the pay_status answer names them. */
    public static final int STATUS_CREATED = 0;
    public static final int STATUS_PAID = 2;

    static final class Order {
        String cpOrderId;
        String orderId;
        String orderAppId;
        int amount;
        int status = STATUS_CREATED;
        long payTime;
    }

    static final class Coupon {
        long id;
        int type;
        String name;
        long amount;
        long expireTime;
    }

    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final Map<Long, Coupon> COUPONS = new ConcurrentHashMap<>();

    public static void install() {
        StandInServer.handle("/gsdk/usdk/payment/pay_benefits", PayEndpoints::payBenefits);
        StandInServer.handle("/gsdk/usdk/payment/live/create_order", PayEndpoints::createLiveOrder);
        StandInServer.handle("/gsdk/usdk/payment/direct_pay", PayEndpoints::directPay);
        StandInServer.handle("/gsdk/usdk/payment/pay_status", PayEndpoints::payStatus);
        StandInServer.handleRaw("/gsdk/usdk/payment/wx_h5_page", PayEndpoints::wxH5Page);
        StandInServer.handle("/gsdk/usdk/coupon/my_coupons", PayEndpoints::myCoupons);
    }

    /** For tests only: the billing side confirms the order as paid. */
    public static boolean markPaid(String cpOrderId) {
        Order order = ORDERS.get(cpOrderId);
        if (order == null) {
            return false;
        }
        order.status = STATUS_PAID;
        order.payTime = System.currentTimeMillis() / 1000;
        return true;
    }

    /** The amount (cents) of an order the game server created, as the cashier's backend reads it; -1 if none. */
    static int orderAmount(String cpOrderId) {
        Order order = ORDERS.get(cpOrderId);
        return order == null ? -1 : order.amount;
    }

    /**
     * Holds the coupons a run gives the user, in place of any before: "type:amount:expires_in[:name],..." with the
     * amount in cents and the expiry in seconds from now (negative: already expired). Gives what it now holds.
     */
    public static String giveCoupons(String spec) {
        COUPONS.clear();
        long now = System.currentTimeMillis() / 1000;
        // A null spec only clears the coupons. Each item needs a type, an amount and an expiry, or
        // parsing throws. Ids run 1, 2, 3 in spec order: for example, "1:500:-60" gives coupon 1,
        // worth 500 cents, which expired a minute ago.
        for (String item : spec == null ? new String[0] : spec.split(",")) {
            if (item.trim().isEmpty()) {
                continue;
            }
            String[] f = item.trim().split(":", 4);
            Coupon coupon = new Coupon();
            coupon.id = COUPONS.size() + 1;
            coupon.type = Integer.parseInt(f[0].trim());
            coupon.amount = Long.parseLong(f[1].trim());
            coupon.expireTime = now + Long.parseLong(f[2].trim());
            coupon.name = f.length > 3 ? f[3] : "";
            COUPONS.put(coupon.id, coupon);
        }
        StringBuilder held = new StringBuilder(COUPONS.size() + " coupons");
        for (Coupon coupon : COUPONS.values()) {
            held.append("; id ").append(coupon.id).append(" type ").append(coupon.type).append(' ').append(coupon.name)
                    .append(' ').append(coupon.amount).append(" cents, ")
                    .append(coupon.expireTime < now ? "expired" : "valid");
        }
        return held.toString();
    }

    private static String answer(int code, String message, Object data) throws JSONException {
        JSONObject out = new JSONObject().put("code", code).put("message", message);
        if (data != null) {
            out.put("data", data);
        }
        return out.toString();
    }

    private static int amountOf(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Order newOrder(String cpOrderId, int amount) {
        // A later order with the same cp_order_id keeps its first orderId and status and takes
        // only the new amount.
        Order order = ORDERS.get(cpOrderId);
        if (order == null) {
            order = new Order();
            order.cpOrderId = cpOrderId;
            order.orderId = "SI" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            order.orderAppId = "standin";
            ORDERS.put(cpOrderId, order);
        }
        order.amount = amount;
        return order;
    }

    private static String payBenefits(StandInServer.Request request) throws JSONException {
        if (request.param("cp_order_id").isEmpty() || request.param("sdk_open_id").isEmpty()
                || amountOf(request.param("total_amount")) <= 0) {
            return answer(PARAMS_INVALID, "订单参数错误", null);
        }
        // Every valid request gets the same channel and subway, whatever the order or user.
        return answer(0, "success", new JSONObject().put("pay_channel", CHANNEL_WX_H5).put("pay_subway", 1));
    }

    private static String createLiveOrder(StandInServer.Request request) throws JSONException {
        int amount = amountOf(request.param("amount"));
        if (request.param("cp_order_id").isEmpty() || amount <= 0) {
            return answer(PARAMS_INVALID, "订单参数错误", null);
        }
        Order order = newOrder(request.param("cp_order_id"), amount);
        String schema = "sslocal://cjpay/cashdesk/pay?order_id=" + order.orderId + "&out_order_id=" + order.cpOrderId
                + "&screen_type=" + request.param("screen_type") + "&cashier_screen_type=0";
        return answer(0, "success", new JSONObject().put("schema", schema));
    }

    private static String directPay(StandInServer.Request request) throws JSONException {
        int amount = amountOf(request.param("amount"));
        if (request.param("cp_order_id").isEmpty() || amount <= 0) {
            return answer(PARAMS_INVALID, "订单参数错误", null);
        }
        Order order = newOrder(request.param("cp_order_id"), amount);
        // A missing or non-numeric pay_channel becomes -1, so it gets the cashier scheme, like any
        // channel other than WeChat H5.
        int channel = amountOf(request.param("pay_channel"));
        JSONObject data = new JSONObject()
                .put("order_id", order.orderId)
                .put("order_app_id", order.orderAppId)
                .put("pay_channel", channel);
        if (channel == CHANNEL_WX_H5) {
            data.put("h5_pay_url", StandInServer.getBaseUrl() + "/gsdk/usdk/payment/wx_h5_page?order_id=" + order.orderId);
            data.put("referer", StandInServer.getBaseUrl());
        } else {
            data.put("schema", "sslocal://cjpay/cashdesk/pay?order_id=" + order.orderId + "&out_order_id=" + order.cpOrderId);
        }
        return answer(0, "success", data);
    }

    /** The order's WeChat H5 page: it hands the order over to WeChat by a weixin:// link. */
    private static void wxH5Page(com.sun.net.httpserver.HttpExchange exchange) throws java.io.IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String html = "<html><body><a id=\"pay\" href=\"weixin://wap/pay?" + (query == null ? "" : query)
                + "\">WeChat Pay</a><script>location.href=document.getElementById('pay').href;</script></body></html>";
        byte[] bytes = html.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (java.io.OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String payStatus(StandInServer.Request request) throws JSONException {
        Order order = ORDERS.get(request.param("cp_order_id"));
        if (order == null) {
            return answer(ORDER_UNKNOWN, "订单不存在", null);
        }
        return answer(0, "success", new JSONObject().put("status", order.status).put("pay_time", order.payTime));
    }

    private static String myCoupons(StandInServer.Request request) throws JSONException {
        // A missing or non-numeric coupon_type becomes -1, which matches only coupons given type
        // -1. Only the exact string true drops expired coupons, and each coupon listed reports an
        // actual_amount of 0.
        int type = amountOf(request.param("coupon_type"));
        boolean filterExpired = "true".equals(request.param("filter_expired"));
        long now = System.currentTimeMillis() / 1000;
        JSONArray coupons = new JSONArray();
        for (Coupon coupon : COUPONS.values()) {
            if (coupon.type != type || (filterExpired && coupon.expireTime < now)) {
                continue;
            }
            coupons.put(new JSONObject().put("id", coupon.id).put("name", coupon.name)
                    .put("coupons_amount", coupon.amount).put("actual_amount", 0));
        }
        return answer(0, "success", new JSONObject().put("total", coupons.length()).put("coupons", coupons));
    }
}
