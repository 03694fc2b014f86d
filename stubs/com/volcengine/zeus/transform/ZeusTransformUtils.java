// Stand-in for the plug-in framework's call bridge (com.volcengine.zeus). In one process the
// plug-in's context, resources, inflater and activities are the app's own, so each call passes
// through; the host-stub to plug-in-activity map is kept.
package com.volcengine.zeus.transform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZeusTransformUtils {
    private static final Map<String, List<String>> STUB_ACTIVITIES = new LinkedHashMap<>();

    public static void registerZeusActivityStub(String stubActivity, String[] pluginActivities, String pluginKey) {
        // Registering the same stub activity again replaces its list, and getStubActivities keeps
        // insertion order.
        STUB_ACTIVITIES.put(stubActivity, Arrays.asList(pluginActivities));
    }

    /** The host stub activity name each plug-in activity was registered under. */
    public static Map<String, List<String>> getStubActivities() {
        // The live map is returned, so callers see later registrations and can change it.
        return STUB_ACTIVITIES;
    }

    public static Object wrapperContext(Object context, String pluginKey) {
        return context;
    }

    public static Context wrapperContext(Context context, String pluginKey) {
        return context;
    }

    /** The plug-in's activity is the host activity itself: a Context that is an Activity is returned as it is. */
    public static android.app.Activity wrapperContext2Activity(Context context, String pluginKey) {
        // Any Context that is not an Activity, such as an application context, gives null.
        return context instanceof android.app.Activity ? (android.app.Activity) context : null;
    }

    /** Typed by the class asked for, as its Kotlin callers use the result without a cast. */
    @SuppressWarnings("unchecked")
    public static <T> T wrapperContextForParams(Object context, Class<T> type, String pluginKey) {
        return (T) context;
    }

    /** Typed by the class asked for, as its Kotlin callers use the result without a cast. */
    @SuppressWarnings("unchecked")
    public static <T> T preCheckCast(Object object, Class<T> type, String pluginKey) {
        return (T) object;
    }

    public static boolean instanceOf(Object object, Class<?> type) {
        return type.isInstance(object);
    }

    public static int mapRes(int id, String type, String name) {
        return id;
    }

    public static Resources getResources(Object context, String pluginKey) {
        if (context instanceof jaldalix.android.support.v4.app.Fragment) {
            return ((jaldalix.android.support.v4.app.Fragment) context).getResources();
        }
        if (context instanceof android.view.View) {
            return ((android.view.View) context).getResources();
        }
        // An object that is neither a support Fragment, a View nor a Context throws
        // ClassCastException.
        return ((Context) context).getResources();
    }

    public static int getIdentifier(Resources resources, String name, String type, String pkg, String pluginKey) {
        return resources.getIdentifier(name, type, pkg);
    }

    public static View inflate(LayoutInflater inflater, int layout, ViewGroup root, String pluginKey) {
        return inflater.inflate(layout, root);
    }

    public static View inflate(LayoutInflater inflater, int layout, ViewGroup root, boolean attach, String pluginKey) {
        return inflater.inflate(layout, root, attach);
    }

    public static View inflate(Context context, int layout, ViewGroup root, String pluginKey) {
        return LayoutInflater.from(context).inflate(layout, root);
    }

    public static Class<?> forName(String className, String pluginKey) throws ClassNotFoundException {
        return Class.forName(className);
    }

    public static Object getActivity(Object fragment, String pluginKey) {
        try {
            return fragment.getClass().getMethod("getActivity").invoke(fragment);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static void startActivity(Object context, Intent intent, String pluginKey) {
        if (context instanceof Context) {
            ((Context) context).startActivity(intent);
        } else {
            // Non-Context callers such as fragments are reached by reflection on a public
            // startActivity(Intent). A missing method surfaces as IllegalStateException.
            invoke(context, "startActivity", new Class<?>[]{Intent.class}, intent);
        }
    }

    public static void startActivityForResult(Object activity, Intent intent, int requestCode, String pluginKey) {
        if (activity instanceof Activity) {
            ((Activity) activity).startActivityForResult(intent, requestCode);
        } else {
            invoke(activity, "startActivityForResult", new Class<?>[]{Intent.class, int.class}, intent, requestCode);
        }
    }

    public static void startActivityForResult(Object fragment, Intent intent, int requestCode, Bundle options,
            String pluginKey) {
        invoke(fragment, "startActivityForResult", new Class<?>[]{Intent.class, int.class, Bundle.class}, intent,
                requestCode, options);
    }

    public static void setResult(Activity activity, int resultCode, String pluginKey) {
        activity.setResult(resultCode);
    }

    public static void setResult(Activity activity, int resultCode, Intent data, String pluginKey) {
        activity.setResult(resultCode, data);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, String pluginKey) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean bindService(Context context, Intent intent, ServiceConnection connection, int flags,
            String pluginKey) {
        return context.bindService(intent, connection, flags);
    }

    public static void unbindService(Context context, ServiceConnection connection, String pluginKey) {
        context.unbindService(connection);
    }

    private static void invoke(Object target, String name, Class<?>[] types, Object... args) {
        try {
            target.getClass().getMethod(name, types).invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
