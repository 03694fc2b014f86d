// Stand-in for the support library's Fragment. Each one rides on a platform android.app.Fragment (its Host), which
// the platform FragmentManager adds, shows and takes through its lifecycle; the Host hands every call on to it.
package jaldalix.android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jaldalix.android.arch.lifecycle.Lifecycle;
import jaldalix.android.arch.lifecycle.LifecycleOwner;
import jaldalix.android.arch.lifecycle.LifecycleRegistry;

public class Fragment implements LifecycleOwner {
    private static final String KEY_CLASS = "jaldalix.android.support.v4.app.Fragment.class";
    private static final String KEY_ARGS = "jaldalix.android.support.v4.app.Fragment.args";

    Host mHost;
    private Bundle mArguments;
    private boolean mUserVisibleHint = true;
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    public Fragment() {
        mHost = new Host();
        mHost.mFragment = this;
    }

    static Fragment of(android.app.Fragment fragment) {
        return fragment instanceof Host ? ((Host) fragment).mFragment : null;
    }

    android.app.Fragment host() {
        Bundle hostArgs = new Bundle();
        hostArgs.putString(KEY_CLASS, getClass().getName());
        hostArgs.putBundle(KEY_ARGS, mArguments);
        if (!mHost.isAdded()) {
            mHost.setArguments(hostArgs);
        }
        return mHost;
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    /**
     * Here arguments can be set at any time, while the support library throws
     * IllegalStateException once the fragment is added and its state is saved; after the Host is
     * added, host() no longer copies them into it, so they are not kept when the platform remakes
     * the fragment.
     */
    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final FragmentActivity getActivity() {
        Activity activity = mHost.getActivity();
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    public Context getContext() {
        return mHost.getContext();
    }

    public final Resources getResources() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public View getView() {
        return mHost.getView();
    }

    public final String getTag() {
        return mHost.getTag();
    }

    public final boolean isResumed() {
        return mHost.isResumed();
    }

    public final FragmentManager getChildFragmentManager() {
        // Each call wraps the platform child manager in a new object, while the support library
        // returns the same FragmentManager every time.
        return new FragmentManager(mHost.getChildFragmentManager());
    }

    public void setRetainInstance(boolean retain) {
        mHost.setRetainInstance(retain);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint lives only in this field and is not saved with the fragment's state, as the
        // support library does when it is false.
        mUserVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    public void startActivity(Intent intent) {
        mHost.startActivity(intent);
    }

    /**
     * No check on the request code is made here, while the support library throws
     * IllegalArgumentException when any of its upper 16 bits are set.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        mHost.startActivityForResult(intent, requestCode);
    }

    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        mHost.startActivityForResult(intent, requestCode, options);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onAttach(Context context) {
        Activity activity = mHost.getActivity();
        if (activity != null) {
            onAttach(activity);
        }
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    /** The platform fragment that carries a support Fragment. Public with a no-argument constructor so the
     *  platform can make it again after the activity is recreated; it then remakes its support Fragment. */
    public static class Host extends android.app.Fragment {
        Fragment mFragment;

        public Host() {
        }

        private Fragment fragment() {
            if (mFragment == null) {
                Bundle args = getArguments();
                try {
                    mFragment = (Fragment) Class.forName(args.getString(KEY_CLASS)).newInstance();
                } catch (ReflectiveOperationException e) {
                    // The support library reports this as Fragment.InstantiationException, a
                    // RuntimeException, rather than IllegalStateException.
                    throw new IllegalStateException("Unable to instantiate fragment " + args.getString(KEY_CLASS), e);
                }
                Bundle saved = args.getBundle(KEY_ARGS);
                if (saved != null) {
                    saved.setClassLoader(mFragment.getClass().getClassLoader());
                }
                mFragment.mArguments = saved;
            }
            return mFragment;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            fragment().mHost = this;
            mFragment.onAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mFragment.onCreate(savedInstanceState);
            mFragment.mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (mFragment instanceof DialogFragment) {
                return ((DialogFragment) mFragment).createView(inflater, container, savedInstanceState);
            }
            return mFragment.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mFragment.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            mFragment.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            mFragment.onStart();
            mFragment.mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }

        @Override
        public void onResume() {
            super.onResume();
            mFragment.onResume();
            mFragment.mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            mFragment.onHiddenChanged(hidden);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            mFragment.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            mFragment.onSaveInstanceState(outState);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            mFragment.onConfigurationChanged(newConfig);
        }

        @Override
        public void onPause() {
            mFragment.mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            super.onPause();
            mFragment.onPause();
        }

        @Override
        public void onStop() {
            mFragment.mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            super.onStop();
            mFragment.onStop();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            mFragment.onDestroyView();
        }

        @Override
        public void onDestroy() {
            mFragment.mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            super.onDestroy();
            mFragment.onDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            mFragment.onDetach();
        }
    }
}
