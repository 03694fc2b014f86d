/*
 * Keeps three fingerprint values (token, serial number and IV) in one SharedPreferences file, with
 * one entry per value for each uid and aid pair. A lazily built singleton opens the file once, on
 * the first getInstance call. All reads go through getString and all writes through
 * singlePutString, and both go through getSp. Each getter reads the key prefix + uid + aid and, if
 * that is empty, tries the same key under the paired aid through adaptHotSoon. Each method that
 * calls PatchProxy first returns the proxy's result instead of running its own body when that
 * result is non-null.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.content.SharedPreferences;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CJPayFingerprintSharedPrefUtils {
    public static final String KEY_IV = "iv";
    public static final String KEY_SERIAL_NUM = "serial_num";
    public static final String KEY_TOKEN = "token";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String FILE = "ttcjpay_fingerprint";
    private static CJPayFingerprintSharedPrefUtils sInstance = null;
    /**
     * Static and shared by every caller of getSp. It stays null if the application context was
     * null on the first getInstance call or if opening the file threw. In that case reads return
     * their default and writes are dropped.
     */
    private static SharedPreferences sSharedPreferences;
    private final String OLD_HOTSOON_AID = "1112";
    private final String NEW_HOTSOON_AID = "8663";

    public CJPayFingerprintSharedPrefUtils() {
    }

    public static CJPayFingerprintSharedPrefUtils getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "de8675fd1d703d37db25ddc682f329ea");
        if (proxy != null) {
            return (CJPayFingerprintSharedPrefUtils) proxy.result;
        }
        // The second null check inside the lock makes sure that racing threads create only one
        // instance. Because sInstance is set even when no context exists, a later call never
        // retries opening the file.
        if (sInstance == null) {
            synchronized (CJPayFingerprintSharedPrefUtils.class) {
                if (sInstance == null) {
                    sInstance = new CJPayFingerprintSharedPrefUtils();
                    if (CJPayHostInfo.applicationContext != null) {
                        try {
                            // Mode 0 is MODE_PRIVATE, so the file is readable only by this app.
                            sSharedPreferences = CJPayHostInfo.applicationContext.getSharedPreferences(FILE, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return sInstance;
    }

    public SharedPreferences getSp() {
        return sSharedPreferences;
    }

    public String getToken(String uid, String aid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uid, aid}, this, changeQuickRedirect, false, "6b66cdcee8aafad9059d65d55bfe86b1");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // The key has no separator: uid "42" with aid "8663" gives "token428663".
        String string = getString("token" + uid + aid, "");
        // An empty string counts as missing, so a value explicitly stored as "" also triggers the
        // fallback.
        if (string.isEmpty()) {
            return adaptHotSoon("token", uid, aid);
        }
        return string;
    }

    public void setToken(String token, String uid, String aid) {
        if (PatchProxy.proxy(new Object[]{token, uid, aid}, this, changeQuickRedirect, false, "ebc202201ed596798adfc782d1e27bbe") != null) {
            return;
        }
        // The write goes only under the exact aid given, and the fallback in adaptHotSoon is never
        // written.
        singlePutString("token" + uid + aid, token);
    }

    public String getSerialNum(String uid, String aid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uid, aid}, this, changeQuickRedirect, false, "36176faa3bec0e2c300c3fa1927385ea");
        if (proxy != null) {
            return (String) proxy.result;
        }
        String string = getString("serial_num" + uid + aid, "");
        return string.isEmpty() ? adaptHotSoon("serial_num", uid, aid) : string;
    }

    public void setSerialNum(String serialNum, String uid, String aid) {
        if (PatchProxy.proxy(new Object[]{serialNum, uid, aid}, this, changeQuickRedirect, false, "2a89b165e73cdebfc573377ebe5ae3b0") != null) {
            return;
        }
        singlePutString("serial_num" + uid + aid, serialNum);
    }

    public String getIv(String uid, String aid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uid, aid}, this, changeQuickRedirect, false, "65f6360cc0b113cfe64f805b10e524b8");
        if (proxy != null) {
            return (String) proxy.result;
        }
        String string = getString("iv" + uid + aid, "");
        return string.isEmpty() ? adaptHotSoon("iv", uid, aid) : string;
    }

    public void setIv(String iv, String uid, String aid) {
        if (PatchProxy.proxy(new Object[]{iv, uid, aid}, this, changeQuickRedirect, false, "a272bf1c881feba3663cbee79f0e7fce") != null) {
            return;
        }
        singlePutString("iv" + uid + aid, iv);
    }

    public void singlePutString(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "1fabfc8fe6c0402dd928b9026737f999") != null) {
            return;
        }
        if (getSp() != null) {
            // apply() updates the in-memory map at once and writes to disk in the background, so a
            // getString right after this sees the new value.
            getSp().edit().putString(key, value).apply();
        }
    }

    public String getString(String key, String defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, "c4ddf76cc93b14ec59f96d7163a95b8b");
        // The proxy result wins first. Without preferences, defaultValue is returned unchanged.
        return proxy != null ? (String) proxy.result : getSp() != null ? getSp().getString(key, defaultValue) : defaultValue;
    }

    // Falls back to the value stored under the other Hotsoon app id.
    public String adaptHotSoon(String keyPrefix, String uid, String aid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{keyPrefix, uid, aid}, this, changeQuickRedirect, false, "50bba26651d074651f611d9e4b4ec3ce");
        if (proxy != null) {
            return (String) proxy.result;
        }
        String string;
        // aid must be non-null here because equals is called on it. For example, aid "8663" with
        // uid "7" reads "iv71112" when keyPrefix is "iv". Any aid other than these two yields ""
        // without a lookup.
        if (aid.equals("8663")) {
            string = getString(keyPrefix + uid + "1112", "");
        } else if (aid.equals("1112")) {
            string = getString(keyPrefix + uid + "8663", "");
        } else {
            string = "";
        }
        return string;
    }
}
