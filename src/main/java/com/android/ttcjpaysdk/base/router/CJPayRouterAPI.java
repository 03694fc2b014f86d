/*
 * Turns a route string into a CJPayBundle, then launches the registered Activity or creates the
 * registered Fragment for it. build parses the host and path from the route into fields of the
 * singleton and fills a bundle from the query string. navigation then loads a generated
 * route-table class named after that host, looks up the path and starts or instantiates the
 * target. Because host and schema live on the one shared instance, navigation uses the route of
 * the most recent build call, so each build must be followed by its own navigation before another
 * build. Failures inside navigation are printed and become a null result.
 */
package com.android.ttcjpaysdk.base.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.service.annotation.bean.CJRouterBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;

import java.util.HashMap;

public class CJPayRouterAPI {
    private static final String ROUTER_BASE_PACKAGE_NAME = "com.android.ttcjpaysdk.base.service";
    /**
     * Combined with the base package and the host to name the route-table class, e.g. host
     * bankcard gives com.android.ttcjpaysdk.base.service.CJPayRouter$$bankcard.
     */
    private static final String ROUTER_REG_FILE_PREFIX_NAME = ".CJPayRouter$$";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static CJPayRouterAPI instance;
    /**
     * Host and query-free path of the last built route, shared by every caller of the singleton
     * and read by navigation.
     */
    private String host;
    private String schema;

    private CJPayRouterAPI() {
    }

    /**
     * Lazily creates the single instance, re-checking under the class lock so that concurrent
     * first calls create only one.
     */
    public static CJPayRouterAPI getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "5272b7cf2f1ca62de4fb4024cbde8a86");
        if (patchProxyResult != null) {
            return (CJPayRouterAPI) patchProxyResult.result;
        }
        if (instance == null) {
            synchronized (CJPayRouterAPI.class) {
                if (instance == null) {
                    instance = new CJPayRouterAPI();
                }
            }
        }
        return instance;
    }

    public CJPayBundle build(String schema) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{schema}, this, changeQuickRedirect, false, "a6a6b7288b49c435b1225aaba60f1bb5");
        if (patchProxyResult != null) {
            return (CJPayBundle) patchProxyResult.result;
        }
        // Both accepted forms set host and path before the bundle is built; a null or empty route,
        // or one that matches neither prefix, throws IllegalArgumentException.
        if (TextUtils.isEmpty(schema)) {
            throw new IllegalArgumentException("路由schema不能为空");
        } else if (schema.startsWith("sslocal://cjpay")) {
            this.host = getHostFromSchema(schema.substring(15));
            // The index is taken on the full string, which matches the 15-based substring bounds
            // below.
            int queryStart = schema.indexOf("?");
            if (queryStart > -1) {
                this.schema = schema.substring(15, queryStart);
            } else {
                this.schema = schema.substring(15);
            }
            return getCJPayBundleBySchema(schema);
        } else if (!TextUtils.isEmpty(schema) && schema.startsWith("/")) {
            // Example: /bankcard/CJPayCardBinActivity?id=5 sets host bankcard and path
            // /bankcard/CJPayCardBinActivity.
            this.host = getHostFromSchema(schema);
            int queryStart = schema.indexOf("?");
            if (queryStart > -1) {
                this.schema = schema.substring(0, queryStart);
            } else {
                this.schema = schema;
            }
            // The prefix is added so Uri.parse sees a full URI and getEncodedQuery can find the
            // parameters.
            return getCJPayBundleBySchema("sslocal://cjpay" + schema);
        } else {
            throw new IllegalArgumentException("路由schema需要以/开头，如cardbin页面：/bankcard/CJPayCardBinActivity");
        }
    }

    /**
     * Returns the text between the leading slash and the next slash, so /bankcard/X gives
     * bankcard; a path whose only slash is at index 0, such as /bankcard, and one starting with //
     * both throw.
     */
    private String getHostFromSchema(String path) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, "cd4a4f2d860a5cfa2d939e8e565387c8");
        if (patchProxyResult != null) {
            return (String) patchProxyResult.result;
        }
        if (path.lastIndexOf("/") == 0) {
            throw new IllegalArgumentException("路由schema需要以/开头，如cardbin页面：/bankcard/CJPayCardBinActivity");
        }
        String hostName = path.substring(1, path.indexOf("/", 1));
        if (!TextUtils.isEmpty(hostName)) {
            return hostName;
        }
        throw new IllegalArgumentException("路由schema需要以/开头，如cardbin页面：/bankcard/CJPayCardBinActivity");
    }

    /**
     * Always returns a new bundle; a route without a query gives an empty one.
     */
    private CJPayBundle getCJPayBundleBySchema(String schema) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{schema}, this, changeQuickRedirect, false, "531d764e508335ad52bec11f83e59faa");
        if (patchProxyResult != null) {
            return (CJPayBundle) patchProxyResult.result;
        }
        CJPayBundle bundle = new CJPayBundle();
        String query = Uri.parse(schema).getEncodedQuery();
        if (!TextUtils.isEmpty(query)) {
            // Pairs are split on & and each pair on its first = only, so a=b=c gives key a and
            // value b=c, and a bare key gets an empty value.
            String[] params = query.split("&");
            for (int i = 0; i < params.length; i++) {
                String[] pair = params[i].split("=", 2);
                String key = Uri.decode(pair[0]);
                String value = pair.length > 1 ? Uri.decode(pair[1]) : "";
                // Store as int, else long, else string
                try {
                    // Example: id=5 is stored with putInt, 9999999999 overflows int and is stored
                    // as a long, and abc fails both parses and is stored as a string.
                    bundle.withInt(key, Integer.parseInt(value));
                } catch (Exception unused) {
                    try {
                        bundle.withLong(key, Long.parseLong(value));
                    } catch (Exception unused2) {
                        try {
                            bundle.withString(key, value);
                        } catch (Exception unused3) {
                        }
                    }
                }
            }
        }
        return bundle;
    }

    /**
     * Returns the created Fragment for fragment routes, and null for Activity routes, unknown
     * route types and any failure.
     */
    Object navigation(Context context, CJPayBundle bundle, int requestCode) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, bundle, new Integer(requestCode)}, this, changeQuickRedirect, false, "83274598fd2e0731be1bcde8e310fd16");
        if (patchProxyResult != null) {
            return patchProxyResult.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            // Route table class generated per host
            String routerClassName = ROUTER_BASE_PACKAGE_NAME + ROUTER_REG_FILE_PREFIX_NAME + this.host;
            // If no class exists for the host, this throws and ends in the catch below, so the
            // call returns null.
            Class routerClass = ZeusTransformUtils.forName(routerClassName, "jaldalix.plugin.union");
            // getRouterMap is invoked as a static method, and the map is looked up with
            // this.schema, the path without its query.
            HashMap routerMap = (HashMap) ZeusTransformUtils.preCheckCast(routerClass.getDeclaredMethod("getRouterMap").invoke(routerClass), HashMap.class, "jaldalix.plugin.union");
            if (!routerMap.isEmpty()) {
                CJRouterBean routerBean = (CJRouterBean) ZeusTransformUtils.preCheckCast(routerMap.get(this.schema), CJRouterBean.class, "jaldalix.plugin.union");
                if (routerBean != null) {
                    CJRouterBean.Type type = routerBean.type;
                    if (type == CJRouterBean.Type.ACTIVITY) {
                        Intent intent = new Intent(wrappedContext, routerBean.targetClz);
                        intent.putExtras(bundle.getBundle());
                        if (!ZeusTransformUtils.instanceOf(wrappedContext, Activity.class)) {
                            // A context that is not an Activity, such as an Application, cannot
                            // start an Activity without a new task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // Example: requestCode 100 from an Activity starts for result, while -1
                        // from navigation(Context), or any context that is not an Activity, starts
                        // normally.
                        if (requestCode <= 0 || !ZeusTransformUtils.instanceOf(wrappedContext, Activity.class)) {
                            ZeusTransformUtils.startActivity(wrappedContext, intent, "jaldalix.plugin.union");
                        } else {
                            ZeusTransformUtils.startActivityForResult((Activity) ZeusTransformUtils.preCheckCast(wrappedContext, Activity.class, "jaldalix.plugin.union"), intent, requestCode, "jaldalix.plugin.union");
                        }
                        // Overriding the transition right after the start call applies it to this
                        // launch; it is skipped when both ids are 0 or the context is not an
                        // Activity.
                        if ((bundle.exitAnim != 0 || bundle.enterAnim != 0) && ZeusTransformUtils.instanceOf(wrappedContext, Activity.class)) {
                            ((Activity) ZeusTransformUtils.preCheckCast(wrappedContext, Activity.class, "jaldalix.plugin.union")).overridePendingTransition(bundle.enterAnim, bundle.exitAnim);
                        }
                    } else if (type == CJRouterBean.Type.FRAGMENT) {
                        // newInstance needs a no-argument constructor on the target; the query
                        // extras become the Fragment's arguments.
                        Fragment fragment = (Fragment) ZeusTransformUtils.preCheckCast(routerBean.targetClz.newInstance(), Fragment.class, "jaldalix.plugin.union");
                        fragment.setArguments(bundle.getBundle());
                        return fragment;
                    }
                } else {
                    // Caught just below, so an unregistered path is only printed and navigation
                    // returns null.
                    throw new RuntimeException(this.schema + "未被注册，请检查代码中是否注册了此路由");
                }
            } else {
                throw new RuntimeException("CJPayRouter路由表加载失败");
            }
        } catch (Exception e) {
            // Every failure above, including the RuntimeExceptions thrown in this method, is
            // swallowed after printing.
            e.printStackTrace();
        }
        return null;
    }
}
