/*
 * Fills a LoadedPlugin in place and returns the same object, so callers may use either reference.
 */
package com.alnovio.cooperation.plugin;

import android.content.Context;

/**
 * Plugin code ships inside the host, so a plugin gets the manager's class loader and the host's
 * resources and theme.
 */
public class PluginLoader {

    public LoadedPlugin load(Context context, LoadedPlugin plugin) {
        // The class loader comes from PluginManager.createClassLoader on each load.
        plugin.classLoader = PluginManager.getInstance().createClassLoader();
        plugin.resources = context.getResources();
        plugin.theme = context.getTheme();
        return plugin;
    }
}
