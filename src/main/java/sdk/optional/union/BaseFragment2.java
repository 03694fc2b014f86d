package sdk.optional.union;

import com.volcengine.zeus.fragment.ZeusFragmentV4;

/**
 * Base of the login and verification pages: their navigator (page stack of the activity) and their host.
 */
public class BaseFragment2 extends ZeusFragmentV4 {
    /** The page host as a page sees it. */
    public class AuthHost {
        /** Goes back, telling the page below why ("login_previous_source"). */
        public void sendEvent(AuthEvent event) {
            FragmentNavigator navigator = getNavigator();
            if (navigator != null) {
                navigator.putExtra("login_previous_source", event.action);
                navigator.goBack();
            }
        }

        /** Closes this page. */
        public void dismiss() {
            FragmentNavigator navigator = getNavigator();
            if (navigator != null) {
                navigator.goBack();
            }
        }
    }

    private final AuthHost authHost = new AuthHost();

    public FragmentNavigator getNavigator() {
        return NavigatorProvider.of(this);
    }

    public FragmentNavigator getPageNavigator() {
        return getNavigator();
    }

    public FragmentNavigator getFragmentNavigator() {
        return getNavigator();
    }

    public AuthHost getAuthHost() {
        return authHost;
    }
}
