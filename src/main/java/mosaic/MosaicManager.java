package mosaic;

import android.content.res.AssetManager;

import com.lb.library.LibraryApp;
import com.prisario.photoeditor.entity.MosaicGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The mosaic brushes shipped in assets/mosaic: each folder is a group of textures (its files in
 * name order); the "classic" group begins with the pixelated and the blurred brush, which the
 * mosaic tool makes from the picture itself (their paths are keys).
 */
public class MosaicManager {
    private static final MosaicManager INSTANCE = new MosaicManager();
    private static final String[] GROUPS = {"classic", "colours", "patterns", "text", "happy", "honey"};

    public static MosaicManager getInstance() {
        return INSTANCE;
    }

    public List<MosaicGroup> getMosaicGroups() {
        AssetManager assets = LibraryApp.getInstance().getContext().getAssets();
        List<MosaicGroup> groups = new ArrayList<>();
        for (String group : GROUPS) {
            List<MosaicGroup.MosaicEntity> entities = new ArrayList<>();
            if ("classic".equals(group)) {
                entities.add(new MosaicGroup.MosaicEntity("mosaic/0_shader.webp"));
                entities.add(new MosaicGroup.MosaicEntity("mosaic/1_shader.webp"));
            }
            try {
                String[] files = assets.list("mosaic/" + group);
                if (files != null) {
                    Arrays.sort(files);
                    for (String file : files) {
                        entities.add(new MosaicGroup.MosaicEntity("mosaic/" + group + "/" + file));
                    }
                }
            } catch (IOException e) {
                // no textures in this group
            }
            if (!entities.isEmpty()) {
                groups.add(new MosaicGroup(group, entities));
            }
        }
        return groups;
    }
}
