// Stand-in for the cashier's web server: serves the H5 cashier page (a page whose script talks to the native side
// through window.CJPayJSBridge / window.CJPayXBridge), an endpoint that echoes the headers a page request came with,
// and the Alipay pay data of an order (query out_trade_no and total_amount, T0001 of 1.00 by default; order string and signature of no real merchant).
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class CashierH5Endpoints {
    public static final String PAGE_PATH = "/cashier/h5/index.html";
    public static final String ECHO_PATH = "/cashier/h5/echo";
    public static final String ALIPAY_INFO_PATH = "/cashier/h5/alipay_pay_info";

    public static final String PAGE = "<!doctype html>\n"
            + "<html><head><meta charset=\"utf-8\"><title>Cashier</title></head>\n"
            + "<body><h1>Cashier</h1><pre id=\"log\"></pre>\n"
            + "<script>\n"
            + "var seq = 0, pending = {};\n"
            + "function log(text) { document.getElementById('log').textContent += text + '\\n'; }\n"
            + "function call(bridge, func, params, done) {\n"
            + "  var id = String(++seq); pending[id] = done || log;\n"
            + "  window[bridge].invokeMethod(JSON.stringify({func: func, params: params || {}, __callback_id: id}));\n"
            + "}\n"
            + "window.CJPayJSBridgeReceiver = { _handleMessageFromNative: function (msg) {\n"
            + "  var done = pending[msg.__callback_id]; delete pending[msg.__callback_id];\n"
            + "  if (done) done(JSON.stringify(msg.__params));\n"
            + "} };\n"
            + "call('CJPayJSBridge', 'ttcjpay.deviceInfo');\n"
            + "call('CJPayXBridge', 'ttcjpay.deviceInfo');\n"
            + "</script></body></html>\n";

    public static void install() {
        StandInServer.handleRaw(PAGE_PATH, exchange -> send(exchange, "text/html; charset=utf-8", PAGE));
        StandInServer.handleRaw(ECHO_PATH, CashierH5Endpoints::echo);
        StandInServer.handle(ALIPAY_INFO_PATH, request -> alipayPayInfo(request.param("out_trade_no").isEmpty() ? "T0001"
                : request.param("out_trade_no"), request.param("total_amount").isEmpty() ? "1.00" : request.param("total_amount")).toString());
    }

    /** The pay data a cashier page hands to ttcjpay.pay for an Alipay payment (pay way 2) of the test order T0001. */
    public static JSONObject alipayPayInfo() throws Exception {
        return alipayPayInfo("T0001", "1.00");
    }

    /** The Alipay pay data of an order (its amount in yuan). */
    public static JSONObject alipayPayInfo(String outTradeNo, String totalAmount) throws Exception {
        String biz = new JSONObject().put("out_trade_no", outTradeNo).put("total_amount", totalAmount).toString();
        JSONObject sdkInfo = new JSONObject()
                .put("appid", "standin-app")
                .put("url", "app_id=standin-app&biz_content=" + java.net.URLEncoder.encode(biz, "UTF-8") + "&method=alipay.trade.app.pay")
                .put("sign", "standin-signature")
                .put("sign_type", "RSA2");
        JSONObject tradeInfo = new JSONObject()
                .put("way", 2)
                .put("out_trade_no", outTradeNo)
                .put("tt_sign", "standin-tt-sign")
                .put("tt_sign_type", "MD5");
        return new JSONObject().put("sdk_info", sdkInfo).put("trade_info", tradeInfo);
    }

    /** {"method": ..., "x-from": ..., "cookie": ..., "x-tt-env": ..., "query": ..., "body": ...} of the request. */
    private static void echo(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        JSONObject answer = new JSONObject();
        try {
            answer.put("method", exchange.getRequestMethod());
            answer.put("x-from", header(exchange, "x-from"));
            answer.put("cookie", header(exchange, "Cookie"));
            answer.put("x-tt-env", header(exchange, "X-TT-ENV"));
            answer.put("query", exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery());
            answer.put("body", new String(body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(exchange, "application/json; charset=utf-8", answer.toString());
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
