package com.prisario.photoeditor.entity;

/**
 * An entry of the background strip: a built-in entry (negative index: -1 shop, -2 picker, -3 blur,
 * -4 custom image, -5 white, -6 black, -7 colour, -8 gradient, -9 matte) or a material group
 * (its position in the group list).
 */
public class BgGroup {
    private final int resourcesIndex;
    private final ResourceBean.GroupBean groupBean;

    public BgGroup(int resourcesIndex, ResourceBean.GroupBean groupBean) {
        this.resourcesIndex = resourcesIndex;
        this.groupBean = groupBean;
    }

    public int getResourcesIndex() {
        return resourcesIndex;
    }

    public ResourceBean.GroupBean getGroupBean() {
        return groupBean;
    }
}
