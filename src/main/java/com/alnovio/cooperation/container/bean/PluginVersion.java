/*
 * Points at one version dir of a plugin; configFile is the path PluginInstaller writes the
 * plugin's config to as JSON.
 */
package com.alnovio.cooperation.container.bean;

import java.io.File;

/**
 * One installed version of a plugin; its config file holds the plugin's PluginConfig.
 */
public class PluginVersion {

    private final File dir;

    public PluginVersion(File dir) {
        this.dir = dir;
    }

    public File configFile() {
        return new File(dir, "config.json");
    }
}
