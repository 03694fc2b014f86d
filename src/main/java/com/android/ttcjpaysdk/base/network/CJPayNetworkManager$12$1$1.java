/*
 * Presents one retrofit Header as an ICJPayHeader. getName and getValue delegate to it unless a
 * PatchProxy result takes precedence.
 */
package com.android.ttcjpaysdk.base.network;

import com.bytedance.retrofit2.client.Header;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CJPayNetworkManager$12$1$1 implements ICJPayHeader {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Header header;
    final CJPayNetworkManager$12$1 owner;

    CJPayNetworkManager$12$1$1(CJPayNetworkManager$12$1 owner, Header header) {
        this.owner = owner;
        this.header = header;
    }

    public String getName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4565ee149a73819187aec8e54e07f6b0");
        if (result != null) {
            return (String) result.result;
        }
        // Reads from the held Header on each call; nothing is copied at construction.
        return this.header.getName();
    }

    public String getValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3f836dea0dc070900a767d17cee953d4");
        if (result != null) {
            return (String) result.result;
        }
        return this.header.getValue();
    }
}
