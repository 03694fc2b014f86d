// Stand-in for the lifecycle library's LifecycleRegistry: keeps an owner's state and brings each observer to it,
// calling its @OnLifecycleEvent methods (and LiveData's owner-bound observers) with every event passed on the way.
package jaldalix.android.arch.lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private State state = State.INITIALIZED;
    private final Map<LifecycleObserver, State> observers = new LinkedHashMap<>();

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        observers.put(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        sync(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        switch (event) {
            case ON_CREATE: case ON_STOP: state = State.CREATED; break;
            case ON_START: case ON_PAUSE: state = State.STARTED; break;
            case ON_RESUME: state = State.RESUMED; break;
            case ON_DESTROY: state = State.DESTROYED; break;
            // An ON_ANY event leaves the state and every observer as they are in this stub. The
            // library's LifecycleRegistry throws IllegalArgumentException when it is handed
            // ON_ANY.
            default: return;
        }
        for (LifecycleObserver observer : new ArrayList<>(observers.keySet())) {
            sync(observer);
        }
    }

    private void sync(LifecycleObserver observer) {
        State current = observers.get(observer);
        while (current != null && current != state) {
            Event event;
            State next;
            if (current.compareTo(state) < 0) {
                event = current == State.INITIALIZED ? Event.ON_CREATE
                        : current == State.CREATED ? Event.ON_START : Event.ON_RESUME;
                next = State.values()[current.ordinal() + 1];
            } else {
                event = current == State.RESUMED ? Event.ON_PAUSE
                        : current == State.STARTED ? Event.ON_STOP : Event.ON_DESTROY;
                next = current == State.CREATED ? State.DESTROYED : State.values()[current.ordinal() - 1];
                if (current == State.INITIALIZED) {
                    event = null;
                    next = State.DESTROYED;
                }
            }
            observers.put(observer, next);
            if (event != null) {
                dispatch(observer, event);
            }
            current = observers.get(observer);
        }
    }

    private void dispatch(LifecycleObserver observer, Event event) {
        if (observer instanceof GenericObserver) {
            ((GenericObserver) observer).onStateChanged(owner, event);
            return;
        }
        for (Class<?> c = observer.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
                if (annotation == null || (annotation.value() != event && annotation.value() != Event.ON_ANY)) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    Class<?>[] params = method.getParameterTypes();
                    if (params.length == 0) {
                        method.invoke(observer);
                    } else if (params.length == 1) {
                        method.invoke(observer, owner);
                    } else {
                        // A two-parameter method gets the owner and the event, whatever event it
                        // is annotated with. The library accepts a second parameter only on ON_ANY
                        // methods and throws when it inspects a class that has one elsewhere.
                        method.invoke(observer, owner, event);
                    }
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                    if (cause instanceof Error) throw (Error) cause;
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /** An observer that takes every event itself (LiveData's owner-bound observers). */
    interface GenericObserver extends LifecycleObserver {
        void onStateChanged(LifecycleOwner source, Event event);
    }
}
