package mediaintent;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads the media file an outside app hands over with ACTION_EDIT, ACTION_SEND or ACTION_VIEW.
 */
public class MediaIntentParser {

    public static String[] getDefaultMimeTypes() {
        return new String[]{"image/*", "video/*"};
    }

    /**
     * The Uri is the intent's data, else its EXTRA_STREAM. The MIME type is the intent's, else the
     * ContentResolver's, and must match one of the options' types. The path is the file Uri's path or
     * the _data column; without one, the content is copied into the cache only if the options ask.
     */
    public static Result parse(Context context, Intent intent, Options options) {
        Result result = new Result();
        Uri uri = intent.getData();
        if (uri == null) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        if (uri == null) {
            return result;
        }
        String mimeType = intent.getType();
        if (mimeType == null) {
            mimeType = context.getContentResolver().getType(uri);
        }
        if (mimeType == null || !matches(mimeType, options.mimeTypes)) {
            return result;
        }
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (Exception ignored) {
                // the provider has no _data column
            }
        }
        if ((path == null || !new File(path).exists()) && options.copyToCache) {
            path = copyToCache(context, uri);
        }
        if (path == null || !new File(path).exists()) {
            return result;
        }
        result.path = path;
        result.mimeType = mimeType;
        return result;
    }

    private static boolean matches(String mimeType, String[] mimeTypes) {
        for (String type : mimeTypes) {
            if (type.endsWith("/*") ? mimeType.startsWith(type.substring(0, type.length() - 1)) : type.equals(mimeType)) {
                return true;
            }
        }
        return false;
    }

    private static String copyToCache(Context context, Uri uri) {
        File file = new File(context.getCacheDir(), "intent_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    public static class Options {
        private String[] mimeTypes = getDefaultMimeTypes();
        private boolean copyToCache;

        public Options setMimeTypes(String[] mimeTypes) {
            this.mimeTypes = mimeTypes;
            return this;
        }

        public Options setCopyToCache(boolean copyToCache) {
            this.copyToCache = copyToCache;
            return this;
        }
    }

    public static class Result {
        private String path;
        private String mimeType;

        public boolean isSuccess() {
            return path != null;
        }

        public String getPath() {
            return path;
        }

        public String getMimeType() {
            return mimeType;
        }
    }
}
