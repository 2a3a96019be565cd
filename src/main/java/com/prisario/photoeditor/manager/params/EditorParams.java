package com.prisario.photoeditor.manager.params;

import com.prisario.photoeditor.model.draft.DraftEntity;

import java.io.File;

import editorconfig.EditorConfigBuilder;

/**
 * What the single-photo editor opens: the path of the source picture, or a draft (whose folder
 * keeps the picture as "image").
 */
public class EditorParams {

    private String source;
    private DraftEntity draftEntity;
    private EditorConfigBuilder editorConfig;

    public EditorParams setSource(String source) {
        this.source = source;
        return this;
    }

    public String getSource() {
        return source;
    }

    public EditorParams setDraftEntity(DraftEntity draftEntity) {
        this.draftEntity = draftEntity;
        this.source = new File(draftEntity.getPath(), "image").getAbsolutePath();
        return this;
    }

    public DraftEntity getDraftEntity() {
        return draftEntity;
    }

    public EditorParams setEditorConfig(EditorConfigBuilder editorConfig) {
        this.editorConfig = editorConfig;
        return this;
    }
}
