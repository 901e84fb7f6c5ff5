/*
 * Maps a version directory to the paths inside it. Only getPreApkDir touches the disk, creating
 * the odex subdirectory when it is missing. That mkdirs result is ignored, and the path is
 * returned anyway.
 */
package com.rennonix.gamesdk.outer.model;

import java.io.File;

public class VersionDir {

    private final File dir;

    public VersionDir(File dir) {
        this.dir = dir;
    }

    public File getPreApk() {
        return new File(dir, "pre.apk");
    }

    /**
     * Where DexClassLoader puts its optimized output; created when missing.
     */
    public File getPreApkDir() {
        File odex = new File(dir, "odex");
        odex.mkdirs();
        return odex;
    }

    @Override
    public String toString() {
        return "VersionDir{" + dir.getAbsolutePath() + '}';
    }
}
