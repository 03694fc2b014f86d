// Stand-in for the lifecycle library's Transformations: a LiveData that follows the LiveData chosen from a source's value.
package jaldalix.android.arch.lifecycle;

import jaldalix.android.arch.core.util.Function;

public class Transformations {

    private Transformations() {
    }

    /** While the result is observed, each new source value picks (through the function) the LiveData it mirrors. */
    public static <X, Y> LiveData<Y> switchMap(final LiveData<X> trigger, final Function<X, LiveData<Y>> func) {
        return new SwitchMapLiveData<>(trigger, func);
    }

    private static class SwitchMapLiveData<X, Y> extends MutableLiveData<Y> {
        private final LiveData<X> trigger;
        private LiveData<Y> source;
        private int triggerVersion = -1;
        private int sourceVersion = -1;
        private final Observer<Y> sourceObserver = new Observer<Y>() {
            @Override
            public void onChanged(Y y) {
                if (sourceVersion == source.getVersion()) {
                    return;
                }
                sourceVersion = source.getVersion();
                setValue(y);
            }
        };
        private final Observer<X> triggerObserver;

        SwitchMapLiveData(LiveData<X> trigger, final Function<X, LiveData<Y>> func) {
            this.trigger = trigger;
            this.triggerObserver = new Observer<X>() {
                @Override
                public void onChanged(X x) {
                    if (triggerVersion == SwitchMapLiveData.this.trigger.getVersion()) {
                        return;
                    }
                    triggerVersion = SwitchMapLiveData.this.trigger.getVersion();
                    LiveData<Y> newSource = func.apply(x);
                    if (source == newSource) {
                        return;
                    }
                    if (source != null) {
                        source.removeObserver(sourceObserver);
                    }
                    source = newSource;
                    sourceVersion = -1;
                    if (source != null) {
                        source.observeForever(sourceObserver);
                    }
                }
            };
        }

        @Override
        protected void onActive() {
            trigger.observeForever(triggerObserver);
            if (source != null) {
                source.observeForever(sourceObserver);
            }
        }

        @Override
        protected void onInactive() {
            trigger.removeObserver(triggerObserver);
            if (source != null) {
                source.removeObserver(sourceObserver);
            }
        }
    }
}
