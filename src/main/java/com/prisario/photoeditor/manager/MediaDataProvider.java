package com.prisario.photoeditor.manager;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;

import java.util.List;

/**
 * The app's pictures and albums as the editor sees them.
 */
public interface MediaDataProvider {

    List<Photo> getAllImages();

    List<Album> getAllGroups();

    void insertPhoto(Photo photo);

    List<Photo> getAlbumImages(Album album);

    boolean isSupported();

    void refresh();
}
