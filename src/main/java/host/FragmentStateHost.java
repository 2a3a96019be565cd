/*
 * Lets a host set a FragmentCallback and a request flag, and commit an attach or a detach.
 */
package host;

import fragment.FragmentCallback;

public interface FragmentStateHost {
    void setCallback(FragmentCallback callback);
    void setRequestFlag(boolean requestFlag);
    void commitAttach(Object object);
    void commitDetach();
}
