package com.android.ttcjpaysdk.base.utils;

import android.os.Build;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Builds the cashier's requests: the endpoint URL of a method, the signed form fields, the headers,
 * and the common fields of every event report. The server domains come from the cashier settings.
 */
public class CJPayParamsUtils {
    public enum HostAPI {
        BDPAY,
        INTEGRATED
    }

    /** The origin (scheme and host) of the wallet server, e.g. "https://host", without a trailing slash. */
    public static String getBDServerDomain() {
        return trimSlash(CJPaySettingsManager.getInstance().getSettingsInfo("cjpay_bd_server_domain"));
    }

    /** The origin of the integrated cashier server; the wallet server's when not set. */
    public static String getIntegratedServerDomain() {
        String domain = trimSlash(CJPaySettingsManager.getInstance().getSettingsInfo("cjpay_integrated_server_domain"));
        return domain.isEmpty() ? getBDServerDomain() : domain;
    }

    public static String getHostDomainInfo() {
        return getBDServerDomain();
    }

    /** The gateway URL of a method, e.g. "<origin>/gateway-u/bytepay.cashdesk.trade_create". */
    public static String getHttpUrl(String method, HostAPI api) {
        String domain = api == HostAPI.INTEGRATED ? getIntegratedServerDomain() : getBDServerDomain();
        return domain + "/gateway-u/" + (method != null ? method : "");
    }

    /**
     * The form fields of a gateway call, signed: sign is the MD5 (hex) of every other field as
     * "k=v" sorted by key and joined with "&", followed by "&key=" and the settings' sign key.
     */
    public static Map<String, String> getHttpData(String method, String bizContent, String appId, String merchantId) {
        Map<String, String> data = new TreeMap<>();
        data.put("method", method != null ? method : "");
        data.put("app_id", appId != null ? appId : "");
        data.put("merchant_id", merchantId != null ? merchantId : "");
        data.put("biz_content", bizContent != null ? bizContent : "");
        data.put("format", "JSON");
        data.put("charset", "utf-8");
        data.put("version", "2.0");
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("nonce", UUID.randomUUID().toString().replace("-", ""));
        data.put("sign_type", "MD5");
        data.put("sign", sign(data));
        return data;
    }

    /** The signature of fields (any "sign" among them is left out). */
    public static String sign(Map<String, String> fields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(fields).entrySet()) {
            if ("sign".equals(entry.getKey())) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        String key = CJPaySettingsManager.getInstance().getSettingsInfo("cjpay_sign_key");
        text.append("&key=").append(key != null ? key : "");
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Headers of a gateway call: the device facts, the cookie, the method, then the host's extra headers. */
    public static Map<String, String> getNetHeaderData(String url, String method, Map<String, String> extraHeaders) {
        Map<String, String> headers = new HashMap<>();
        headers.put("devicePlatform", "android");
        headers.put("User-Agent", "CJPay/" + CJPayBasicUtils.getRealVersion() + " (Android " + Build.VERSION.RELEASE + ")");
        headers.put("Cookie", buildCookieStrHeaderParams());
        if (method != null && !method.isEmpty()) {
            headers.put("X-CJPay-Method", method);
        }
        if (CJPayHostInfo.boeEnv != null && !CJPayHostInfo.boeEnv.isEmpty()) {
            headers.put("X-TT-ENV", CJPayHostInfo.boeEnv);
        }
        if (extraHeaders != null) {
            headers.putAll(extraHeaders);
        }
        return headers;
    }

    /** The cookie that names the device and app to the server. */
    public static String buildCookieStrHeaderParams() {
        return "device_id=" + (CJPayHostInfo.did != null ? CJPayHostInfo.did : "")
                + "; aid=" + (CJPayHostInfo.aid != null ? CJPayHostInfo.aid : "")
                + "; uid=" + (CJPayHostInfo.uid != null ? CJPayHostInfo.uid : "");
    }

    /** The fields every event report carries. */
    public static JSONObject getCommonLogParams(String merchantId, String appId) {
        JSONObject params = new JSONObject();
        try {
            params.put("merchant_id", merchantId != null ? merchantId : "");
            params.put("app_id", appId != null ? appId : "");
            params.put("aid", CJPayHostInfo.aid != null ? CJPayHostInfo.aid : "");
            params.put("device_id", CJPayHostInfo.did != null ? CJPayHostInfo.did : "");
            params.put("sdk_version", CJPayBasicUtils.getRealVersion());
            params.put("os_name", "android");
            params.put("is_chaselight", 1);
        } catch (Exception ignored) {
        }
        return params;
    }

    private static String trimSlash(String domain) {
        if (domain == null) {
            return "";
        }
        while (domain.endsWith("/")) {
            domain = domain.substring(0, domain.length() - 1);
        }
        return domain;
    }
}
