package com.prisario.common;

import com.bumptech.glide.Glide;
import com.lb.library.LibraryApp;

/**
 * Frees what a closing material or editor screen leaves behind.
 */
public class AppExitHelper {

    /**
     * Drops the decoded previews Glide keeps in memory.
     */
    public static void release() {
        Glide.get(LibraryApp.getInstance().getContext()).clearMemory();
    }
}
