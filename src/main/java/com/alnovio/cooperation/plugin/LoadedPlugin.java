/*
 * Pairs a plugin's config with the class loader, resources and theme it runs with. Those three are
 * package fields that stay null until PluginLoader.load fills them, so the getters return null
 * before loading.
 */
package com.alnovio.cooperation.plugin;

import android.content.Context;
import android.content.res.Resources;

import com.alnovio.cooperation.container.bean.PluginConfig;

/**
 * A plugin in memory. Its class loader, resources and theme are set by PluginLoader.
 */
public class LoadedPlugin {

    private final PluginConfig info;
    ClassLoader classLoader;
    Resources resources;
    Resources.Theme theme;

    private LoadedPlugin(PluginConfig info) {
        this.info = info;
    }

    public static LoadedPlugin create(Context context, PluginConfig config) {
        return new LoadedPlugin(config);
    }

    public PluginConfig getInfo() {
        return info;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public Resources getResources() {
        return resources;
    }

    public Resources.Theme getTheme() {
        return theme;
    }
}
