// Stand-in for the face-effects rendering SDK's prop container (obfuscated names as FuDataHelper calls
// them: c add, g remove, h replace, f remove all). It keeps the props in order; getProps reads them.
package o4;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private final List<a_2> props = new ArrayList<>();

    public synchronized List<a_2> getProps() {
        return new ArrayList<>(props);
    }

    public synchronized void c(a_2 prop) {
        if (!props.contains(prop)) props.add(prop);
    }

    public synchronized void g(a_2 prop) {
        props.remove(prop);
    }

    /** Replaces old with prop; with no old (or one not held) prop is added. */
    public synchronized void h(a_2 old, a_2 prop) {
        int index = old == null ? -1 : props.indexOf(old);
        if (index >= 0) {
            props.set(index, prop);
        } else {
            c(prop);
        }
    }

    public synchronized void f() {
        props.clear();
    }
}
