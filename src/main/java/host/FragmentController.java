/*
 * Combines FragmentHost and FragmentStateHost into one interface and adds no members.
 */
package host;

public interface FragmentController extends FragmentHost, FragmentStateHost {
}
