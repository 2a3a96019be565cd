package fileutil;

import android.content.Context;

import java.io.File;

public final class PathUtil {

    private PathUtil() {
    }

    /**
     * The path a file is deleted by: its canonical path (links resolved), the path itself when
     * that cannot be read.
     */
    public static String resolveDeletePath(Context context, String path) {
        try {
            return new File(path).getCanonicalPath();
        } catch (java.io.IOException e) {
            return path;
        }
    }
}
