// Stand-in for the lifecycle library's MutableLiveData: LiveData whose value anyone may set or post.
package jaldalix.android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
