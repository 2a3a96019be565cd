package com.prisario.photoeditor.manager.params;

/**
 * What the single-photo editor opens: the path of the source picture.
 */
public class EditorParams {

    private String source;

    public EditorParams setSource(String source) {
        this.source = source;
        return this;
    }

    public String getSource() {
        return source;
    }
}
