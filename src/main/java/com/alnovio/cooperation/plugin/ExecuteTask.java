/*
 * Runs one plugin method. It loads the entry class by name through the plugin's class loader,
 * creates an instance with its no-argument constructor and calls execute with a callback that
 * holds this task. Each run makes a fresh entry instance, so no entry object is kept between runs
 * here.
 */
package com.alnovio.cooperation.plugin;

import com.alnovio.cooperation.container.LazyPluginApi;
import com.alnovio.cooperation.container.bean.PluginConfig;
import com.alnovio.cooperation.container.util.log.Logger;

/**
 * Runs methodName on the plugin's LazyPluginApi entry; its done callback goes back to manager.
 */
class ExecuteTask implements Runnable {

    private static final String TAG = "PluginManager";

    final PluginManager manager;
    private final String methodName;
    private final PluginConfig config;
    private final LoadedPlugin plugin;

    ExecuteTask(PluginManager manager, String methodName, PluginConfig config, LoadedPlugin plugin) {
        this.manager = manager;
        this.methodName = methodName;
        this.config = config;
        this.plugin = plugin;
    }

    @Override
    public void run() {
        // A null plugin means it was never loaded; only a log line follows, and done never fires.
        if (plugin == null) {
            Logger.e(TAG, "execute: plugin not loaded " + config.getName());
            return;
        }
        try {
            LazyPluginApi api = (LazyPluginApi) plugin.getClassLoader().loadClass(config.getEnter()).newInstance();
            api.execute(methodName, config, new LazyLoadDoneCallback(this));
        } catch (Exception e) {
            Logger.e(TAG, "execute: " + methodName + " failed " + e);
        }
    }
}
