package gallerybridge;

import android.content.Context;

import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the gallery's images and groups into the editor's photos and albums and back.
 */
public class AlbumFilter {

    public static Photo toPhoto(ImageEntity image) {
        return new Photo(image.getPath(), image.getDateTime());
    }

    /**
     * The gallery's folder albums, with the gallery's media filter.
     */
    public static List<GroupEntity> getGroups(Context context) {
        return ImageDbManager.getInstance().getGroups(GalleryConfig.mediaFilter);
    }

    public static Album toAlbum(GroupEntity group) {
        return new Album(group.getId(), group.getBucketId(), group.getName(), group.getCount(), group.getPath());
    }

    public static GroupEntity toGroup(Album album) {
        GroupEntity group = new GroupEntity(album.getId(), album.getName());
        group.setBucketId(album.getBucketId());
        return group;
    }

    /**
     * The items of a group that the media filter admits (1 images, 2 videos, 3 both). The
     * all-photos group holds every image; any other group its folder's items.
     */
    public static List<ImageEntity> getGroupImages(GroupEntity group, int mediaFilter) {
        List<ImageEntity> images = group.getId() == ImageDbManager.GROUP_ALL
                ? ImageDbManager.getInstance().getAllImages()
                : ImageDbManager.getInstance().getMediaList(group.getBucketId());
        List<ImageEntity> list = new ArrayList<>();
        for (ImageEntity image : images) {
            if (((mediaFilter & 1) != 0 && image.isImage()) || ((mediaFilter & 2) != 0 && image.isVideo())) {
                list.add(image);
            }
        }
        return list;
    }

    /**
     * True when a folder is at path, or the database holds an album there.
     */
    public static boolean isPathExists(String path) {
        if (new File(path).exists()) {
            return true;
        }
        for (GroupEntity group : ImageDbManager.getInstance().getGroups(3)) {
            if (path.equals(group.getAlbumPath())) {
                return true;
            }
        }
        return false;
    }
}
