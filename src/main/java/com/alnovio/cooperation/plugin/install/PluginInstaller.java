/*
 * Writes a plugin's config into the repo so later lookups find it. The version dir under
 * plugins/name is created if needed, then config.json is written from the config with Gson.
 * Returns false when the dir cannot be made or the write fails, and true otherwise.
 */
package com.alnovio.cooperation.plugin.install;

import android.content.Context;

import com.google.gson.Gson;
import com.alnovio.cooperation.container.bean.PluginConfig;
import com.alnovio.cooperation.container.bean.PluginRepositories;
import com.alnovio.cooperation.container.util.log.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Installs a plugin into the local repo as plugins/name/version/config.json. The plugin's code
 * ships inside the host, so its config is all there is to install.
 */
public class PluginInstaller {

    public static boolean install(Context context, PluginConfig config) {
        // prepare also creates the repo root if it is missing, so an install works on a fresh app.
        File dir = new File(PluginRepositories.prepare(context).pluginsDir(), config.getName() + File.separator + config.getVersion());
        // An existing dir is reused, and its config file is overwritten.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (FileWriter writer = new FileWriter(new File(dir, "config.json"))) {
            new Gson().toJson(config, writer);
            return true;
        } catch (IOException e) {
            Logger.e("PluginInstaller", "install " + config.getName() + " failed " + e);
            return false;
        }
    }
}
