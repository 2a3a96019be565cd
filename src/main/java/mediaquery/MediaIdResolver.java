package mediaquery;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Looks up a picture's MediaStore id by its file path.
 */
public class MediaIdResolver {

    /**
     * Returns 0 when MediaStore has no row for the path.
     */
    public static long queryImageId(Context context, String path) {
        long id = 0;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
            cursor.close();
        }
        return id;
    }
}
