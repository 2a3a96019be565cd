package fragment;

/**
 * The callback a fragment controller is given (FragmentStateHost.setCallback).
 */
public interface FragmentCallback {
}
