/*
 * Closes several resources in one call.
 */
package com.lb.library;

import java.io.Closeable;

public class IoUtils {

    /**
     * Closes each non-null closeable, ignoring failures.
     */
    public static void close(Closeable... closeables) {
        // The array is null only when a caller passes null explicitly; the method then does
        // nothing.
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    // Closing goes left to right, and a failure on one item does not stop the
                    // rest.
                    closeable.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
