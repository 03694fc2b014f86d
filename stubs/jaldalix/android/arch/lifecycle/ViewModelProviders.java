// Stand-in for the lifecycle library's ViewModelProviders: a ViewModelProvider over an activity's own store.
package jaldalix.android.arch.lifecycle;

import jaldalix.android.support.v4.app.FragmentActivity;

public class ViewModelProviders {

    private ViewModelProviders() {
    }

    public static ViewModelProvider of(FragmentActivity activity) {
        return of(activity, null);
    }

    public static ViewModelProvider of(FragmentActivity activity, ViewModelProvider.Factory factory) {
        if (activity.getApplication() == null) {
            throw new IllegalStateException("Your activity/fragment is not yet attached to Application.");
        }
        // A null factory falls back to NewInstanceFactory here, while the library uses its
        // Application-aware factory.
        return new ViewModelProvider(activity.getViewModelStore(),
                factory != null ? factory : new ViewModelProvider.NewInstanceFactory());
    }
}
