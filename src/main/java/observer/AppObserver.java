package observer;

import com.lb.library.LibraryApp;

/**
 * Application-wide observer of the foreground state (1 = an activity is started, 0 = none). The
 * app keeps no state of its own that depends on it.
 */
public class AppObserver implements LibraryApp.ActivityStateListener {

    @Override
    public void onStateChanged(LibraryApp.ActivityState state) {
    }
}
