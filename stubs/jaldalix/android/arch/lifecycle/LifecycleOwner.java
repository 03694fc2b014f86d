// Stand-in for the lifecycle library's LifecycleOwner.
package jaldalix.android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
