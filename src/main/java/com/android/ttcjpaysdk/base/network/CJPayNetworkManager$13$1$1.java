/*
 * OkHttp header view addressed by position. It holds a Headers object and an index, and reads
 * name(index) and value(index) on each call.
 */
package com.android.ttcjpaysdk.base.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import okhttp3.Headers;

public class CJPayNetworkManager$13$1$1 implements ICJPayHeader {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Headers headers;
    /**
     * Must lie within 0 to headers.size() - 1; an out-of-range index throws when a getter is
     * called.
     */
    final int index;
    final CJPayNetworkManager$13$1 owner;

    CJPayNetworkManager$13$1$1(CJPayNetworkManager$13$1 owner, Headers headers, int index) {
        this.owner = owner;
        this.headers = headers;
        this.index = index;
    }

    public String getName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8cf0860e218a6dee7da93a340762772e");
        if (result != null) {
            return (String) result.result;
        }
        // For headers [A: 1, B: 2], index 1 gives name B and value 2; repeated names stay distinct
        // because lookup is by position.
        return this.headers.name(this.index);
    }

    public String getValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8d6113360003d746244052f49fe36eac");
        if (result != null) {
            return (String) result.result;
        }
        return this.headers.value(this.index);
    }
}
