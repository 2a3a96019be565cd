package com.prisario.file.util;

import com.lb.library.FileUtil;
import com.lb.library.StorageUtil;

import java.io.File;

/**
 * Paths of files that file operations write.
 */
public class FilePathUtil {

    /**
     * Where the file goes in targetDir: its own name, or "name(n).ext" with the first free n when
     * a file of that name is there.
     */
    public static String getTargetPath(String path, String targetDir) {
        String name = StorageUtil.getNameWithoutExtension(path);
        String ext = FileUtil.getExtension(path, true);
        File target = new File(targetDir, name + ext);
        for (int i = 1; target.exists(); i++) {
            target = new File(targetDir, name + "(" + i + ")" + ext);
        }
        return target.getAbsolutePath();
    }
}
