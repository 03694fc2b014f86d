// Stand-in for the integrated cashier's server (gateway "/gateway-u/<method>" for tp.cashdesk.trade_create,
// trade_create_by_token, trade_query and query_sign_info, and the face ticket
// bytepay.member_product.get_live_detection_ticket_v2). Calls must carry a valid sign (the key is the one the
// cashier's settings hold). A created trade offers bytepay (balance and a bound card), alipay and wx; nothing here
// pays: trade_query reports a trade paid only after a test's own markPaid(tradeNo).
package standin;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IntegratedEndpoints {
    public static final String CODE_OK = "CA0000";
    public static final String CODE_SIGN_ERROR = "GW400008";
    public static final String CODE_NO_TRADE = "CA3001";

    /** Trades by trade_no: amount (cents), and 1 once a test marked the trade paid. */
    private static final Map<String, long[]> TRADES = new ConcurrentHashMap<>();
    private static final Map<String, String> NAMES = new ConcurrentHashMap<>();
    /** The face route the next ticket names (AILABFIA runs the host's face SDK). */
    public static volatile String faceLiveRoute = "AILABFIA";
    /** Whether the user has already signed the face agreement. */
    public static volatile boolean faceSigned = true;

    public static void install() {
        for (String method : new String[]{"tp.cashdesk.trade_create", "tp.cashdesk.trade_create_by_token",
                "tp.cashdesk.trade_query", "tp.cashdesk.query_sign_info",
                "bytepay.member_product.get_live_detection_ticket_v2"}) {
            StandInServer.handle("/gateway-u/" + method, IntegratedEndpoints::gateway);
        }
    }

    /** For tests only: the trade is reported paid from now on. */
    public static void markPaid(String tradeNo) {
        TRADES.computeIfAbsent(tradeNo, k -> new long[2])[1] = 1;
    }

    private static String gateway(StandInServer.Request request) throws Exception {
        String method = request.path.substring("/gateway-u/".length());
        if (!CashierEndpoints.signValid(request.params) || !method.equals(request.param("method"))) {
            return CashierEndpoints.respond(CODE_SIGN_ERROR, "sign error", null);
        }
        JSONObject biz = request.param("biz_content").isEmpty() ? new JSONObject() : new JSONObject(request.param("biz_content"));
        switch (method) {
            case "tp.cashdesk.trade_create":
                return CashierEndpoints.respond(CODE_OK, "success", new JSONObject().put("data", counter(biz, "")));
            case "tp.cashdesk.trade_create_by_token":
                if (biz.optString("token").isEmpty()) {
                    return CashierEndpoints.respond(CODE_NO_TRADE, "no trade for this token", null);
                }
                return CashierEndpoints.respond(CODE_OK, "success", new JSONObject().put("data", counter(biz, biz.optString("token"))));
            case "tp.cashdesk.trade_query":
                return CashierEndpoints.respond(CODE_OK, "success", new JSONObject().put("data", query(biz.optString("trade_no"))));
            case "tp.cashdesk.query_sign_info":
                return CashierEndpoints.respond(CODE_OK, "success", new JSONObject().put("data", new JSONObject()
                        .put("is_set_pwd", true)
                        .put("deduct_method_desc", "bytepay")
                        .put("sign_template_info", new JSONObject().put("service_name", "withholding").put("button_desc", "sign and pay"))));
            default:
                return ticket(biz);
        }
    }

    /** The checkout data of a new trade; amount and name come from the request (defaults 100 cents). */
    private static JSONObject counter(JSONObject biz, String token) throws JSONException {
        String tradeNo = "T" + (token.isEmpty() ? Long.toString(System.nanoTime()) : token);
        long amount = biz.optLong("amount", 100);
        TRADES.computeIfAbsent(tradeNo, k -> new long[2])[0] = amount;
        NAMES.put(tradeNo, biz.optString("trade_name", "order"));
        JSONObject balance = new JSONObject().put("sub_pay_type", "balance").put("title", "balance").put("status", "1")
                .put("index", 0).put("choose", true)
                .put("pay_type_data", new JSONObject().put("balance_amount", 50).put("is_insufficient", amount > 50));
        JSONObject card = new JSONObject().put("sub_pay_type", "bank_card").put("title", "bank card 1234").put("status", "1")
                .put("index", 1)
                .put("pay_type_data", new JSONObject().put("bank_card_id", "card-1").put("card_no", "1234")
                        .put("front_bank_code", "CMB").put("card_type_name", "DEBIT"));
        JSONObject bytepay = new JSONObject().put("ptcode", "bytepay").put("status", 1).put("title", "wallet")
                .put("paytype_item", new JSONObject().put("paytype_info", new JSONObject()
                        .put("sub_pay_type_sum_info", new JSONObject()
                                .put("sub_pay_type_info_list", new JSONArray().put(balance).put(card)))));
        JSONArray items = new JSONArray().put(bytepay)
                .put(new JSONObject().put("ptcode", "alipay").put("status", 1).put("title", "alipay"))
                .put(new JSONObject().put("ptcode", "wx").put("status", 1).put("title", "wx"));
        return new JSONObject()
                .put("trade_info", tradeInfo(tradeNo))
                .put("cashdesk_show_conf", new JSONObject().put("left_time", 300).put("whether_show_left_time", true)
                        .put("show_style", biz.optInt("show_style", 0)))
                .put("paytype_items", items)
                .put("default_ptcode", "bytepay")
                .put("biz_type", biz.optString("biz_type"))
                .put("user_info", new JSONObject().put("balance_amount", 50));
    }

    private static JSONObject tradeInfo(String tradeNo) throws JSONException {
        long[] trade = TRADES.get(tradeNo);
        JSONObject info = new JSONObject().put("trade_no", tradeNo).put("out_trade_no", tradeNo)
                .put("amount", trade != null ? trade[0] : 0)
                .put("trade_name", NAMES.getOrDefault(tradeNo, ""));
        info.put("trade_status", trade == null ? "FAIL" : trade[1] == 1 ? "SUCCESS" : "PROCESSING");
        return info;
    }

    private static JSONObject query(String tradeNo) throws JSONException {
        return new JSONObject().put("trade_info", tradeInfo(tradeNo));
    }

    /** A face ticket for the route set in faceLiveRoute. */
    private static String ticket(JSONObject biz) throws JSONException {
        JSONObject fields = new JSONObject()
                .put("ticket", "ticket-" + System.nanoTime())
                .put("scene", biz.optString("source"))
                .put("face_scene", biz.optString("face_scene"))
                .put("live_route", faceLiveRoute)
                .put("is_signed", faceSigned)
                .put("name_mask", "*name")
                .put("agreement_desc", "face agreement")
                .put("agreement_url", StandInServer.getBaseUrl() + "face/agreement");
        JSONObject response = fields.put("code", "MP000000").put("msg", "success");
        return new JSONObject().put("response", response).toString();
    }
}
