// Stand-in for the lifecycle library's ViewModel: state kept per owner, cleared when the owner is finished.
package jaldalix.android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
