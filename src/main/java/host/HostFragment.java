package host;

/**
 * The fragment whose results FragmentCompat's hooks receive.
 */
public class HostFragment {
}
