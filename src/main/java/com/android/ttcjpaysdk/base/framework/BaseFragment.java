/*
 * Provides an abstract fragment base that runs subclasses through a fixed setup order and reads
 * launch parameters from the hosting activity's intent. onCreateView restores or auto-wires kept
 * fields, publishes getSource to SourceManager, and inflates the layout through the plugin
 * wrapper. It then lets hookRootView replace the root, calls bindViews and attaches an optional
 * panel layer; onViewCreated then runs initData, initViews and initActions. Visibility is reported
 * from both the resume/pause lifecycle and setUserVisibleHint, so CJPayPerformance page timing
 * starts and ends as the fragment is shown and hidden. Each method with its own logic first offers
 * the call to PatchProxy.proxy and, when that returns a result, uses it instead of running its own
 * body.
 */
package com.android.ttcjpaysdk.base.framework;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.ttcjpaysdk.base.CJPayPerformance;
import com.android.ttcjpaysdk.base.SourceManager;
import com.android.ttcjpaysdk.base.service.api.CJPayDataKeepAPI;
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class BaseFragment extends ZeusFragmentV4 {
    /**
     * Shared by all instances and passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read and written here only through getIsQueryConnecting and setIsQueryConnecting; volatile
     * makes a write on one thread visible to reads on another.
     */
    protected volatile boolean mIsQueryConnecting = false;
    /**
     * Mirrors the last argument of onVisibilityChange; inside setUserVisibleHint the parameter of
     * the same name shadows this field.
     */
    protected boolean isVisibleToUser = false;
    /**
     * Set true only at the end of onViewCreated, after all three init hooks have run; nothing in
     * this class resets it.
     */
    protected boolean isViewInit = false;
    /**
     * Null until onCreateView wraps the hosting activity; addPanelLayer does nothing while it is
     * still null.
     */
    public Context mContext;
    protected View mLayoutRootView;
    /**
     * Non-null only after addPanelLayer has attached it to a ViewGroup panel view.
     */
    private View panelLayerView;
    /**
     * Holds the listener after it has been wrapped for the plugin, so getFragmentListener casts
     * the wrapped object, not the raw argument.
     */
    private BaseFragmentListener mFragmentListener;

    /**
     * Same package string that every Zeus helper call in this class receives.
     */
    public static String _GET_PLUGIN_PKG() {
        return "jaldalix.plugin.union";
    }

    /**
     * Layout resource inflated in onCreateView, without attaching it to the container.
     */
    public abstract int getContentViewLayoutId();

    public abstract void initData();

    /**
     * Called from onCreateView with the hooked root, before the panel layer is added and before
     * any of the init hooks in onViewCreated.
     */
    public abstract void bindViews(View view);

    public abstract void initViews(View view, Bundle savedInstanceState);

    public abstract void initActions(View view);

    /**
     * Published to SourceManager when the view is created and again each time the fragment becomes
     * visible; the default null is published as is.
     */
    public String getSource() {
        return null;
    }

    public int getPanelHeight() {
        return 470;
    }

    /**
     * Container that addPanelLayer adds the layer to; the default null means no layer is ever
     * created.
     */
    public View getPanelView() {
        return null;
    }

    public int getInAnim() {
        return -1;
    }

    public int getOutAnim() {
        return -1;
    }

    public void inOrOutWithAnimation(boolean isWithAnimation, boolean isShow) {
    }

    /**
     * Gates both addPanelLayer and performPanelLayerViewVisible, so returning false turns the
     * panel layer off entirely.
     */
    public boolean isAddPanelLayer() {
        return false;
    }

    /**
     * Receives the freshly inflated layout; whatever it returns becomes the root that gets the
     * click listener, goes to bindViews and is stored in mLayoutRootView, so it must not be null.
     */
    public View hookRootView(View rootView) {
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, "dc7cf4e9ef224a5f3a91b1e18dc9ba59");
        if (proxyResult != null) {
            return (View) proxyResult.result;
        }
        // With a saved bundle the kept fields are restored from it; otherwise the null bundle is
        // still handed to autoWiredData.
        if (savedInstanceState != null) {
            CJPayDataKeepAPI.restoreData(savedInstanceState, this);
        } else {
            CJPayDataKeepAPI.autoWiredData(savedInstanceState, this);
        }

        SourceManager.setSource(getSource());

        super.onCreateView(inflater, container, savedInstanceState);
        // Must be set before addPanelLayer below, which needs a context to build the layer view.
        mContext = ZeusTransformUtils.wrapperContext(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                "jaldalix.plugin.union");
        // attachToRoot is false, so the view is returned rather than added to the container here.
        View rootView = hookRootView(ZeusTransformUtils.inflate(inflater, getContentViewLayoutId(), container, false,
                "jaldalix.plugin.union"));
        // Setting any listener makes the root clickable, so taps on empty areas are consumed by
        // the root instead of reaching views behind the fragment.
        rootView.setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

            }
        });
        bindViews(rootView);

        addPanelLayer();
        //必须要放在bindingViews之后
        mLayoutRootView = rootView;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false,
                "668a2561b4a8e6c9514b7e9481c244b3") != null) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Data is initialized before views and actions, so initViews and initActions can rely on
        // it.
        initData();
        initViews(view, savedInstanceState);
        initActions(view);
        isViewInit = true;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e07d4ce9bc3a378393e7803cec26dd58")
                != null) {
            return;
        }
        super.onResume();
        // A fragment that resumes while its hint says hidden does not start page timing; it starts
        // later through setUserVisibleHint.
        if (getUserVisibleHint()) {
            onVisibilityChange(true);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "488080a7637155b2d5b26e5e5132a53f")
                != null) {
            return;
        }
        super.onPause();
        // Pausing always ends page timing, whatever the visibility hint is.
        onVisibilityChange(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, "da12cc59e786e09e84552a9a4fc5f02e") != null) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
        // Before resume the change is not reported; onResume reports it instead. Example: hint set
        // true while stopped, then onResume sees getUserVisibleHint() true and calls
        // onVisibilityChange(true).
        if (isResumed()) {
            onVisibilityChange(isVisibleToUser);
        }
    }

    public void onVisibilityChange(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, "306a6e0414e84bdfacfa617cb59ce94f") != null) {
            return;
        }
        if (visible) {
            SourceManager.setSource(this.getSource());
            // The class name string is the key for both startKeepPage and endKeepPage, so the two
            // calls pair up for the same fragment type.
            CJPayPerformance.getInstance().startKeepPage(this.getClass().toString());
            isVisibleToUser = true;
        } else {
            CJPayPerformance.getInstance().endKeepPage(this.getClass().toString());
            isVisibleToUser = false;
        }
    }

    public String getStringParam(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false,
                "3a080103d8c7bff27224d9ce439b65aa");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) return "";
        String value = "";
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent() != null) {
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent().hasExtra(key)) {
                value = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent().getStringExtra(key);
            } else if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent().getData() != null) {
                value = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent().getData()
                        .getQueryParameter(key);
            }
        }
        return value != null ? value : "";
    }

    /**
     * An extra that exists goes through getIntExtra; otherwise the query parameter is parsed. A
     * missing parameter is null, so valueOf throws and the default is returned; "12" gives 12 and
     * "abc" gives the default.
     */
    public int getIntParam(String key, int defaultValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, new Integer(defaultValue)}, this,
                changeQuickRedirect, false, "2078346b2412fd59863434ed4ebe6e8e");
        if (proxyResult != null) {
            return (Integer) proxyResult.result;
        }
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null
                && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent() != null) {
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent().hasExtra(key)) {
                return HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent()
                        .getIntExtra(key, defaultValue);
            } else if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent().getData() != null) {
                String queryParameter = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent()
                        .getData().getQueryParameter(key);
                try {
                    return Integer.valueOf(queryParameter);
                } catch (Exception e) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    /**
     * Same lookup order as getIntParam; a query value "9" gives 9L, while a missing or non-numeric
     * value falls back to defaultValue.
     */
    public long getLongParam(String key, long defaultValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, new Long(defaultValue)}, this,
                changeQuickRedirect, false, "4536daf1d936e2b72e2b9aec63271d94");
        if (proxyResult != null) {
            return (Long) proxyResult.result;
        }
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null
                && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent() != null) {
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent().hasExtra(key)) {
                return HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent()
                        .getLongExtra(key, defaultValue);
            } else if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent().getData() != null) {
                String queryParameter = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent()
                        .getData().getQueryParameter(key);
                try {
                    return (long) Long.valueOf(queryParameter);
                } catch (Exception e) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    /**
     * For the query string, getBooleanQueryParameter returns false for "false" or "0" regardless
     * of case, true for any other present value, and defaultValue when the key is absent.
     */
    public Boolean getBooleanParam(String key, Boolean defaultValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect,
                false, "c27e4e6e60b005f3eeda61255862e550");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null
                && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent() != null) {
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent().hasExtra(key)) {
                return HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent()
                        .getBooleanExtra(key, defaultValue);
            } else if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent().getData() != null) {
                try {
                    return HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent().getData()
                            .getBooleanQueryParameter(key, defaultValue);
                } catch (Exception e) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    /**
     * Returns "" rather than null when nothing is found; a query parameter match is also returned
     * as a String.
     */
    public Serializable getSerializableParam(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false,
                "0a5975c916311683367e5cd49f724025");
        if (proxyResult != null) {
            return (Serializable) proxyResult.result;
        }
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) return "";
        Serializable value = "";
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent() != null) {
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent().hasExtra(key)) {
                value = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent()
                        .getSerializableExtra(key);
            } else if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent().getData() != null) {
                value = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent().getData()
                        .getQueryParameter(key);
            }
        }
        return value != null ? value : "";
    }

    public Serializable getSerializableParamOrNull(String key){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false,
                "72d3223f1e9d3f2931162a8d9f29254d");
        if (proxyResult != null) {
            return (Serializable) proxyResult.result;
        }
        // Any String result is treated as absent, so both the "" fallback and a String extra or
        // query value come back as null here.
        Serializable savedState = getSerializableParam(key);
        return ZeusTransformUtils.instanceOf(savedState, String.class) ? null : savedState;
    }

    /**
     * Reads only intent extras; the result is null when there is no activity, no intent or no
     * extra under the key.
     */
    public <T extends Parcelable> ArrayList<T> getParcelableArrayListParam(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false,
                "8dd82e10f7c1a13f6ecbf87ab42bf6b2");
        if (proxyResult != null) {
            return (ArrayList<T>) proxyResult.result;
        }
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) return null;
        ArrayList<T> arrayList = null;
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent() != null) {
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent().hasExtra(key)) {
                arrayList = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent()
                        .getParcelableArrayListExtra(key);
            } else {
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getIntent().getData();
            }
        }
        return arrayList;
    }

    public String getStringRes(Context context, int resId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, this,
                changeQuickRedirect, false, "c091e9ade623111f5eeb2d467b6e7c42");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        // The context is wrapped for the plugin before the resource lookup; if wrapping yields
        // null the result is "".
        Context wrapperContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        if (wrapperContext != null) {
            return wrapperContext.getString(resId);
        } else {
            return "";
        }
    }

    public String getStringRes(Context context, int resId, Object... args) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(resId), args}, this,
                changeQuickRedirect, false, "fdff9f4f973e23c73072094eaf478487");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        Context wrapperContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        if (wrapperContext != null) {
            // Formats the string resource with args, in the same way as the overload above.
            return wrapperContext.getString(resId, args);
        } else {
            return "";
        }
    }

    public boolean getIsQueryConnecting() {
        return this.mIsQueryConnecting;
    }

    public void setIsQueryConnecting(boolean isQueryConnecting) {
        this.mIsQueryConnecting = isQueryConnecting;
    }

    public void setFragmentListener(BaseFragmentListener fragmentListener) {
        if (PatchProxy.proxy(new Object[]{fragmentListener}, this, changeQuickRedirect, false,
                "1f5622cad26d2015434bcf8836c7d74c") != null) {
            return;
        }
        // Stores the wrapped listener, which getFragmentListener later casts.
        this.mFragmentListener = (BaseFragmentListener) ZeusTransformUtils.wrapperContextForParams(fragmentListener,
                BaseFragmentListener.class, "jaldalix.plugin.union");
    }

    /**
     * Returns null when no listener is set or when it is not an instance of t, since Class.cast
     * throws ClassCastException, which is caught here.
     */
    public <T> T getFragmentListener(Class<T> t) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false,
                "e68433e3998e811ecf6600d431bb1fc9");
        if (proxyResult != null) {
            return (T) proxyResult.result;
        }
        if (mFragmentListener == null) {
            return null;
        }
        T result = null;
        try {
            result = t.cast(mFragmentListener);
        } catch (Exception exception) {

        }
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false,
                "863415ede49f6de7b06398c4aed0a297") != null) {
            return;
        }
        // Kept fields are written to the bundle that onCreateView later passes to restoreData.
        CJPayDataKeepAPI.saveData(outState, this);
        super.onSaveInstanceState(outState);
    }

    public void performPanelLayerViewVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, "e7efb2ffad8aeceebea1b41b74486ff2") != null) {
            return;
        }
        // Does nothing unless the layer exists, which requires isAddPanelLayer and a ViewGroup
        // panel view.
        if (isAddPanelLayer() && panelLayerView != null) {
            CJPayAnimationUtils.viewPanelLayerAnimation(
                    panelLayerView, visible, ZeusTransformUtils.mapRes(R.drawable.cj_pay_bg_fragment_container,
                            "drawable", "cj_pay_bg_fragment_container"),
                    new CJPayAnimationUtils.OnAnimationCallback() {
                        @Override
                        public void onStartCallback() {

                        }

                        @Override
                        public void onEndCallback() {
                            // When the animation ends the layer is set GONE; the null check covers
                            // a layer that has since been cleared.
                            if (panelLayerView != null) {
                                panelLayerView.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * Called from onCreateView after mContext is set; the layer is added full size and GONE to the
     * panel view.
     */
    public void addPanelLayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1649ae159de081241964c22ffd8630aa")
                != null) {
            return;
        }
        if (isAddPanelLayer() && getPanelView() != null && mContext != null) {
            panelLayerView = new View(this.mContext);
            panelLayerView.setVisibility(View.GONE);
            if (ZeusTransformUtils.instanceOf(getPanelView(), ViewGroup.class)) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                ((ViewGroup) ZeusTransformUtils.preCheckCast(getPanelView(), ViewGroup.class, "jaldalix.plugin.union"))
                        .addView(panelLayerView, params);
            } else {
                // A panel view that is not a ViewGroup cannot hold the layer, so the reference is
                // dropped and performPanelLayerViewVisible then has nothing to animate.
                panelLayerView = null;
            }
        }
    }
}
