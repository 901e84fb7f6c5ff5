/*
 * Adapter that, when a lazy plugin load reports its configs, logs them and has the owning task's
 * PluginManager reload each one, replacing any plugin already held under the same package id.
 */
package com.alnovio.cooperation.plugin;

import com.alnovio.cooperation.container.LazyPluginApi;
import com.alnovio.cooperation.container.bean.PluginConfig;
import com.alnovio.cooperation.container.util.log.Logger;

import java.util.Arrays;
import java.util.List;

class LazyLoadDoneCallback implements LazyPluginApi.Callback {

    private static final String TAG = "PluginManager";

    final ExecuteTask task;

    LazyLoadDoneCallback(ExecuteTask task) {
        this.task = task;
    }

    @Override
    public void done(List<PluginConfig> mem) {
        Logger.i(TAG, "done: oh my god " + Arrays.toString(mem.toArray()));
        task.manager.replacePlugins(mem);
    }
}
