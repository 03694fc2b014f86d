// Stand-in for the lifecycle library's LifecycleObserver: marks a class whose @OnLifecycleEvent methods get lifecycle events.
package jaldalix.android.arch.lifecycle;

public interface LifecycleObserver {
}
