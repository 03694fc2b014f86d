// Stand-in for the support library's FragmentManager, over the platform android.app.FragmentManager.
package jaldalix.android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager mManager;

    FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mManager.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        return Fragment.of(mManager.findFragmentByTag(tag));
    }

    public Fragment findFragmentById(int id) {
        return Fragment.of(mManager.findFragmentById(id));
    }

    public boolean executePendingTransactions() {
        return mManager.executePendingTransactions();
    }

    public void popBackStack() {
        mManager.popBackStack();
    }

    public int getBackStackEntryCount() {
        return mManager.getBackStackEntryCount();
    }
}
