// Stand-in for the lifecycle library's LiveData Observer.
package jaldalix.android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
