/*
 * Installs one plugin config on a worker thread and passes the boolean result to its callback.
 */
package com.alnovio.cooperation.plugin;

import android.content.Context;

import com.alnovio.cooperation.container.bean.PluginConfig;
import com.alnovio.cooperation.container.util.log.Logger;
import com.alnovio.cooperation.plugin.install.PluginInstaller;

class PluginInstallRunnable implements Runnable {

	private Context context;
	private PluginConfig config;
	private InstallCallback callback;

	public PluginInstallRunnable(Context context, PluginConfig config, InstallCallback callback) {
		this.context = context;
		this.config = config;
		this.callback = callback;
	}

	@Override
	public void run() {
		boolean ret = PluginInstaller.install(context, config);
		Logger.d("CopyRunnable", "install ret= " + ret);
		// The callback runs on the same pool thread and is called for failed installs too, with
		// false.
		callback.onResult(ret);
	}
}
