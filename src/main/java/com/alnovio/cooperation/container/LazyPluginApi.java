package com.alnovio.cooperation.container;

import com.alnovio.cooperation.container.bean.PluginConfig;

import java.util.List;

/**
 * Entry class of a lazily loaded plugin. PluginManager.execute runs methodName on it.
 */
public interface LazyPluginApi {

    void execute(String methodName, PluginConfig config, Callback callback);

    interface Callback {
        /**
         * The configs of the plugins to load afresh.
         */
        void done(List<PluginConfig> mem);
    }
}
