/*
 * Callback pair notified on start and on stop.
 */
package sdk.optional.union;

public interface LifecycleListener {
    void onStart();

    void onStop();
}
