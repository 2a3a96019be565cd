package fileutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.lb.library.FileUtil;

import executor.BackgroundExecutor;

/**
 * Unzips a downloaded material archive into its folder. The files go to a temporary folder that is
 * renamed when complete, so an existing folder is always a whole archive.
 */
public final class UnzipHelper {

    private UnzipHelper() {
    }

    public interface UnzipCallback {
        /**
         * Runs on the unzipping (background) thread once the folder is there.
         */
        void onUnzipFinished();
    }

    /**
     * Blocking; false when the archive is missing or broken.
     */
    public static synchronized boolean unzip(String zipPath, String dir) {
        File target = new File(dir);
        if (target.isDirectory()) {
            return true;
        }
        File temp = new File(dir + ".unzip");
        FileUtil.delete(temp);
        boolean ok = false;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File file = new File(temp, entry.getName());
                if (!file.getCanonicalPath().startsWith(temp.getCanonicalPath())) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(zip, out);
                }
            }
            temp.mkdirs();
            ok = temp.renameTo(target);
        } catch (Exception e) {
            ok = false;
        }
        if (!ok) {
            FileUtil.delete(temp);
        }
        return ok;
    }

    public static boolean isUnzipped(String zipPath, String dir) {
        return dir != null && new File(dir).isDirectory();
    }

    public static void unzipAsync(final String zipPath, final String dir, final UnzipCallback callback) {
        BackgroundExecutor.getExecutor().execute(() -> {
            if (unzip(zipPath, dir) && callback != null) {
                callback.onUnzipFinished();
            }
        });
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
