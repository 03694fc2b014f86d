/*
 * Collects the extras and transition animations for one routed page and hands itself to the router
 * singleton for navigation. A router build call creates it from the route's query string. Callers
 * then chain the with setters, each writing into the wrapped Bundle and returning the same
 * instance. navigation passes the bundle to CJPayRouterAPI, which copies the Bundle into an Intent
 * or into Fragment arguments. Most methods first ask the patch proxy, and a non-null result is
 * returned instead of running the method body.
 */
package com.android.ttcjpaysdk.base.router;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.Serializable;

public final class CJPayBundle {
    /**
     * Patch hook read by the PatchProxy.proxy calls at the head of the methods; when a call yields
     * a non-null result, that value is returned and the rest of the method is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds every extra set through the with methods; the router reads it only through getBundle.
     */
    private Bundle bundle = new Bundle();
    /**
     * Animation resource ids; when both are 0, the router makes no overridePendingTransition call
     * after starting an Activity.
     */
    public int exitAnim = 0;
    public int enterAnim = 0;

    /**
     * Package-private so the router can read the extras when it builds the Intent or the Fragment
     * arguments.
     */
    Bundle getBundle() {
        return bundle;
    }

    /**
     * Passes request code -1, so the router always does a plain start even from an Activity; for a
     * Fragment route the result is the Fragment, otherwise null.
     */
    public Object navigation(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "ac36dde78e84c9a392ec056c038734f6");
        if (patchProxyResult != null) {
            return patchProxyResult.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        return CJPayRouterAPI.getInstance().navigation(wrappedContext, this, -1);
    }

    /**
     * A requestCode greater than 0 leads to startActivityForResult only when the context is an
     * Activity; 0 or a negative value behaves like navigation(Context).
     */
    public Object navigation(Context context, int requestCode) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, new Integer(requestCode)}, this, changeQuickRedirect, false, "f27afd90cdb63f310d773b75c4313dfd");
        if (patchProxyResult != null) {
            return patchProxyResult.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        return CJPayRouterAPI.getInstance().navigation(wrappedContext, this, requestCode);
    }

    public CJPayBundle withString(String key, String value) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "43c8a27c21d3d34a62280ade62560712");
        if (patchProxyResult != null) {
            return (CJPayBundle) patchProxyResult.result;
        }
        // Putting an existing key replaces its earlier value, including one of another type such
        // as an int parsed from the route's query.
        this.bundle.putString(key, value);
        return this;
    }

    public CJPayBundle withBoolean(String key, boolean value) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "335fae054cf80d206a1eb4d8d1e1319b");
        if (patchProxyResult != null) {
            return (CJPayBundle) patchProxyResult.result;
        }
        this.bundle.putBoolean(key, value);
        return this;
    }

    public CJPayBundle withInt(String key, int value) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, "2c2c9b2e80919cc6510df50f09e657cd");
        if (patchProxyResult != null) {
            return (CJPayBundle) patchProxyResult.result;
        }
        this.bundle.putInt(key, value);
        return this;
    }

    public CJPayBundle withLong(String key, long value) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, "b720bc86fad2e76298abd93bd98069af");
        if (patchProxyResult != null) {
            return (CJPayBundle) patchProxyResult.result;
        }
        this.bundle.putLong(key, value);
        return this;
    }

    public CJPayBundle withSerializable(String key, Serializable serializable) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key, serializable}, this, changeQuickRedirect, false, "e5e7497680d16eb1dbe957bf39998307");
        if (patchProxyResult != null) {
            return (CJPayBundle) patchProxyResult.result;
        }
        Serializable wrappedSerializable = (Serializable) ZeusTransformUtils.wrapperContextForParams(serializable, Serializable.class, "jaldalix.plugin.union");
        this.bundle.putSerializable(key, wrappedSerializable);
        return this;
    }

    public CJPayBundle withParcelable(String key, Parcelable parcelable) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key, parcelable}, this, changeQuickRedirect, false, "1feabf114e8b3369826a229fb807dd95");
        if (patchProxyResult != null) {
            return (CJPayBundle) patchProxyResult.result;
        }
        Parcelable wrappedParcelable = (Parcelable) ZeusTransformUtils.wrapperContextForParams(parcelable, Parcelable.class, "jaldalix.plugin.union");
        this.bundle.putParcelable(key, wrappedParcelable);
        return this;
    }

    /**
     * Stores the raw resource ids directly and, unlike the other setters, runs without the patch
     * proxy check.
     */
    public CJPayBundle withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    /**
     * Values other than 1 and 3 leave enterAnim and exitAnim as they were, e.g. 2 keeps ids set
     * earlier by withTransition.
     */
    public CJPayBundle withAnimationType(int animationType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(animationType)}, this, changeQuickRedirect, false, "37f85c3494b6fb0083b50e9bb87c61a9");
        if (patchProxyResult != null) {
            return (CJPayBundle) patchProxyResult.result;
        }
        // 1: add/remove animation, 3: fade in/out animation
        if (1 == animationType) {
            // Index 0 of the returned pair is used as the enter animation and index 1 as the exit
            // animation.
            int[] addOrRemoveAnimRes = CJPayActivityUtils.getAddOrRemoveAnimRes();
            this.enterAnim = addOrRemoveAnimRes[0];
            this.exitAnim = addOrRemoveAnimRes[1];
        } else if (3 == animationType) {
            int[] fadeInOrOutAnimRes = CJPayActivityUtils.getFadeInOrOutAnimRes();
            this.enterAnim = fadeInOrOutAnimRes[0];
            this.exitAnim = fadeInOrOutAnimRes[1];
        }
        return this;
    }

    /**
     * Replaces the internal Bundle by reference, so extras added earlier, including query
     * parameters parsed by the router, are dropped and later with calls write into the caller's
     * Bundle.
     */
    public CJPayBundle withBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }
}
