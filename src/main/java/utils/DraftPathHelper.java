package utils;

import com.lb.library.LibraryApp;

import java.io.File;

/**
 * Folders of the editor's own files (drafts and their parts) in the app's storage.
 */
public class DraftPathHelper {

    /**
     * The folder of that name, made if missing.
     */
    public static String getDirPath(String name) {
        File dir = new File(LibraryApp.getInstance().getContext().getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
