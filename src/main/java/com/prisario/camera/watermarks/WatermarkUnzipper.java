/*
 * Extracts a watermark zip into a folder on the background executor, then reports on the main
 * thread the folder that holds the watermark. An entry's leading folder is stripped when it
 * matches the target folder's own name, so a zip of mark3/... unpacked into a folder named mark3
 * does not nest twice. Entries whose path resolves outside the target are skipped. The listener is
 * called only when the whole zip was read without error.
 */
package com.prisario.camera.watermarks;

import android.os.Handler;
import android.os.Looper;

import com.prisario.camera.activity.camera.adapter.WatermarkItemAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import executor.BackgroundExecutor;

/**
 * Unzips a downloaded watermark off the main thread. The zip holds the folder mark&lt;id&gt;; when the
 * target is that folder itself, the folder level is dropped. The listener hears of the folder.
 */
public final class WatermarkUnzipper {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private WatermarkUnzipper() {
    }

    public static void unzip(String zipPath, String dir, WatermarkItemAdapter.WatermarkItemListener listener, int position) {
        BackgroundExecutor.getExecutor().execute(() -> {
            File target = new File(dir);
            String top = target.getName() + "/";
            String markDir = null;
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    String name = entry.getName().startsWith(top) ? entry.getName().substring(top.length()) : entry.getName();
                    File file = new File(target, name);
                    if (!file.getCanonicalPath().startsWith(target.getCanonicalPath())) {
                        continue;
                    }
                    // The reported folder comes from the first kept entry. With dir ending in
                    // mark3 and an entry mark3/watermark.png, the prefix was stripped and the
                    // target itself is reported. With dir ending in watermarks and that same
                    // entry, nothing is stripped and watermarks/mark3 is reported.
                    if (markDir == null) {
                        markDir = name.contains("/") && !entry.getName().startsWith(top)
                                ? new File(target, name.substring(0, name.indexOf('/'))).getAbsolutePath()
                                : target.getAbsolutePath();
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
            } catch (Exception e) {
                // A failed read reports nothing, even if some files were already written.
                markDir = null;
            }
            final String unzipped = markDir;
            if (unzipped != null && listener != null) {
                sHandler.post(() -> listener.unziped(unzipped, position));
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
