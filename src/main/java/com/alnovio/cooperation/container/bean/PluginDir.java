/*
 * Wraps the File of one plugin's dir in the repo; PluginVersionResolver lists its subdirs to pick
 * a version.
 */
package com.alnovio.cooperation.container.bean;

import java.io.File;

/**
 * A plugin's dir in the local repo, holding one dir per installed version.
 */
public class PluginDir {

    private final File dir;

    public PluginDir(File dir) {
        this.dir = dir;
    }

    public File getDir() {
        return dir;
    }
}
