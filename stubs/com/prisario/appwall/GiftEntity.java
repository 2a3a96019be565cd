// Part of the app-wall SDK stand-in: one promoted app of the server's list (the list stays empty here).
package com.prisario.appwall;

public class GiftEntity {
    private String packageName;
    private String group;
    private String tag;
    private String iconPath;
    private boolean available;
    private boolean installed;

    public String getPackageName() {
        return packageName;
    }

    public String getGroup() {
        return group;
    }

    public String getTag() {
        return tag;
    }

    public String getIconPath() {
        return iconPath;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isInstalled() {
        return installed;
    }
}
