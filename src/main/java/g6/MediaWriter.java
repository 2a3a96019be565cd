/*
 * Saves pictures and videos as files and registers album files with the system media store and the
 * app's gallery database. writeJpeg compresses a bitmap either into the external cache, for a shot
 * waiting on the save screen, or into the album. copyToAlbum copies a recorded video into the
 * album. Both build the ImageEntity with createEntity and call addToAlbum only for album files.
 * File names are timestamped to the millisecond, and each writer returns null on failure.
 */
package g6;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.lb.library.LibraryApp;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import album.AlbumIdResolver;
import settings.CameraSettings;

/**
 * Writes taken pictures and saved media: to the external cache (a shot waiting on the save screen)
 * or to the album folder, where the file also gets a MediaStore row and a gallery row.
 */
public final class MediaWriter {

    private MediaWriter() {
    }

    /**
     * Gives a name like IMG_<yyyyMMdd_HHmmss_SSS>.jpg, with the US locale keeping the digits ASCII
     * whatever the device language. Two calls in the same millisecond produce the same name.
     */
    static String newName(String prefix, String extension) {
        return prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + extension;
    }

    public static File getAlbumDir() {
        return new File(CameraSettings.getSaveAlbum());
    }

    /**
     * Returns null when the file cannot be written.
     */
    public static ImageEntity writeJpeg(Bitmap bitmap, boolean toAlbum) {
        Context context = LibraryApp.getInstance().getContext();
        // The external cache can be null when storage is unavailable, so the internal cache is the
        // fallback; the album path is used as configured.
        File dir = toAlbum ? getAlbumDir() : context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        File file = new File(dir, newName("IMG_", ".jpg"));
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG quality is 95. A compress that reports false, or an I/O error, gives null
            // before any entity is built.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        ImageEntity entity = createEntity(file, ImageEntity.TYPE_IMAGE, "image/jpeg", bitmap.getWidth(), bitmap.getHeight(), 0);
        // Only album writes are registered; cache shots stay out of the media store and the
        // gallery database.
        if (toAlbum) {
            addToAlbum(context, entity, "image/jpeg");
        }
        return entity;
    }

    /**
     * Copies a recorded video into the album folder. Returns null when the copy fails.
     */
    public static ImageEntity copyToAlbum(ImageEntity source) {
        File dir = getAlbumDir();
        dir.mkdirs();
        File file = new File(dir, newName("VID_", ".mp4"));
        // The video is streamed in 8 KB blocks, while its width, height and duration are taken
        // from the source entity, not read from the new file.
        try (InputStream in = new FileInputStream(source.getPath()); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return null;
        }
        ImageEntity entity = createEntity(file, ImageEntity.TYPE_VIDEO, "video/mp4", source.getWidth(), source.getHeight(), source.getDuration());
        addToAlbum(LibraryApp.getInstance().getContext(), entity, "video/mp4");
        return entity;
    }

    static ImageEntity createEntity(File file, int type, String mimeType, int width, int height, long duration) {
        // One timestamp feeds every date field: milliseconds for date taken and date time, and
        // seconds for date added, the unit of the media store's DATE_ADDED column.
        long now = System.currentTimeMillis();
        ImageEntity entity = new ImageEntity();
        entity.setPath(file.getAbsolutePath());
        // The album the gallery (and the camera's gallery button) finds the file under.
        entity.setBucketId(AlbumIdResolver.getAlbumId(file.getParent()));
        entity.setBucketName(file.getParentFile().getName());
        entity.setType(type);
        entity.setWidth(width);
        entity.setHeight(height);
        entity.setDuration(duration);
        entity.setSize(file.length());
        entity.setDateTaken(now);
        entity.setDateTime(now);
        entity.setDateAdded(now / 1000);
        entity.setLastModified(file.lastModified());
        return entity;
    }

    static void addToAlbum(Context context, ImageEntity entity, String mimeType) {
        // The values are filled on every version, but only the insert below Android 10 uses them.
        boolean video = entity.isVideo();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, entity.getPath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(entity.getPath()).getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.SIZE, entity.getSize());
        values.put(MediaStore.MediaColumns.WIDTH, entity.getWidth());
        values.put(MediaStore.MediaColumns.HEIGHT, entity.getHeight());
        values.put(MediaStore.MediaColumns.DATE_ADDED, entity.getDateAdded());
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, entity.getDateTaken());
        if (video) {
            values.put(MediaStore.Video.VideoColumns.DURATION, entity.getDuration());
        }
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            // MediaStore takes no _data from apps since Android 10: the scanner adds the file's row.
            android.media.MediaScannerConnection.scanFile(context, new String[]{entity.getPath()}, new String[]{mimeType}, null);
        } else {
            // Below Android 10 the row is inserted directly and its id is copied into the entity;
            // a null Uri leaves the id unset.
            Uri uri = context.getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                entity.setId(ContentUris.parseId(uri));
            }
        }
        // The app's gallery database gets the entity on every version, carrying the media store id
        // only when the direct insert ran.
        ImageDbManager.getInstance().insertImages(Collections.singletonList(entity), true, true);
    }
}
