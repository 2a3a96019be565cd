package com.prisario.photoeditor.view.freestyle;

/**
 * What touches on the freestyle view do: NONE selects and moves photos; ADJUST leaves them to the
 * position screen (FreestylePositionFragment), which moves the current photo.
 */
public enum FreestyleAction {
    NONE, ADJUST
}
