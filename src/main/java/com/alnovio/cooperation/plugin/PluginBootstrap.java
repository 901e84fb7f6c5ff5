/*
 * Starts the plugin system by handing the context and the force flag to the init of the
 * PluginManager singleton.
 */
package com.alnovio.cooperation.plugin;

import android.content.Context;

public class PluginBootstrap {

    /**
     * force reinstalls the base plugins from assets even when the local repo holds them.
     */
    public static void start(Context context, boolean force) {
        PluginManager.getInstance().init(context, force);
    }
}
