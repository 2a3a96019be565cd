package com.prisario.photoeditor.entity;

import java.util.List;

/**
 * A group of the font list (Gson): its name and fonts.
 */
public class FontEntityGroup {
    private String group_name;
    private List<FontEntity> fonts;

    public String getGroup_name() {
        return group_name;
    }

    public List<FontEntity> getFonts() {
        return fonts;
    }
}
