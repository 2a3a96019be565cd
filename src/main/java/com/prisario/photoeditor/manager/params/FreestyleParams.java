/*
 * Holds what the freestyle editor opens, through setters that return this so calls can be chained.
 * The photo paths start as an empty list. setPaths copies them into a new ArrayList, so later
 * changes to the caller's list do not reach it. getPaths returns the ArrayList form that
 * putStringArrayListExtra takes.
 */
package com.prisario.photoeditor.manager.params;

import com.prisario.photoeditor.model.draft.DraftEntity;

import java.util.ArrayList;
import java.util.List;

import editorconfig.EditorConfigBuilder;

/**
 * What the freestyle editor opens: the paths of the chosen photos (or a draft).
 */
public class FreestyleParams {

    private ArrayList<String> paths = new ArrayList<>();
    private DraftEntity draftEntity;
    private EditorConfigBuilder editorConfig;

    public FreestyleParams setPaths(List<String> paths) {
        // Copies the list. A null argument throws here.
        this.paths = new ArrayList<>(paths);
        return this;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public FreestyleParams setDraftEntity(DraftEntity draftEntity) {
        this.draftEntity = draftEntity;
        return this;
    }

    public DraftEntity getDraftEntity() {
        return draftEntity;
    }

    public FreestyleParams setEditorConfig(EditorConfigBuilder editorConfig) {
        this.editorConfig = editorConfig;
        return this;
    }
}
