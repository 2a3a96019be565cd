package album;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class AlbumIdResolver {

    /**
     * The MediaStore bucket id of a folder: the hash of its lower-case path.
     */
    public static int getAlbumId(String folderPath) {
        return folderPath.toLowerCase(Locale.ROOT).hashCode();
    }

    /**
     * The folder photos are saved to under a storage root.
     */
    public static String getBeautyAlbumFilePath(String rootPath) {
        return rootPath + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera";
    }
}
