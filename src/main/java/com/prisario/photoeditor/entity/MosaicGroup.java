/*
 * Groups mosaic brushes under a tab name. Each MosaicEntity holds only the path of the brush's
 * picture.
 */
package com.prisario.photoeditor.entity;

import java.util.List;

/**
 * A tab of mosaic brushes: its name and the brushes' pictures (asset paths).
 */
public class MosaicGroup {
    private final String group;
    private final List<MosaicEntity> mosaicList;

    public MosaicGroup(String group, List<MosaicEntity> mosaicList) {
        this.group = group;
        this.mosaicList = mosaicList;
    }

    public String getGroup() {
        return group;
    }

    public List<MosaicEntity> getMosaicList() {
        return mosaicList;
    }

    /**
     * One brush; its path is used as given.
     */
    public static class MosaicEntity {
        private final String shaderPath;

        public MosaicEntity(String shaderPath) {
            this.shaderPath = shaderPath;
        }

        public String getShaderPath() {
            return shaderPath;
        }
    }
}
