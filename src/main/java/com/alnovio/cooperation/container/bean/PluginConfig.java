/*
 * Describes one plugin entry and reads the whole plugin config asset with Gson, which fills fields
 * by name from the JSON. parseConfig4Assets opens an asset as a UTF-8 reader and turns an
 * IOException into SDKException. parseConfig maps a reader onto AllPluginConfig. The three
 * parse*4Assets helpers each open and parse the whole file again and return one top-level value,
 * so every call repeats the asset read.
 */
package com.alnovio.cooperation.container.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.alnovio.cooperation.container.exception.SDKException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One plugin as declared in xtt_config/tt_config.json; enter is its entry class.
 */
public class PluginConfig {

    /**
     * Asset path read by the sdk version, core version and channel helpers.
     */
    private static final String XTT_ASSET_CONFIG_PLUGIN = "xtt_config/tt_config.json";

    private String packageId;
    private String name;
    private String version;
    /**
     * Fully qualified class name of the plugin's entry; ExecuteTask loads it and casts it to
     * LazyPluginApi.
     */
    private String enter;

    public String getPackageId() {
        return packageId;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getEnter() {
        return enter;
    }

    public static Reader parseConfig4Assets(Context context, String path) {
        try {
            return new InputStreamReader(context.getAssets().open(path), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new SDKException(e);
        }
    }

    /**
     * Returns null when the reader holds no config.
     */
    public static AllPluginConfig parseConfig(Reader reader) {
        return new Gson().fromJson(reader, AllPluginConfig.class);
    }

    public static String parseSdk4Assets(Context context) {
        return parseConfig(parseConfig4Assets(context, XTT_ASSET_CONFIG_PLUGIN)).sdkVersion;
    }

    public static String parseCoreVersion4Assets(Context context) {
        return parseConfig(parseConfig4Assets(context, XTT_ASSET_CONFIG_PLUGIN)).coreVersion;
    }

    public static String parseChannel4Assets(Context context) {
        return parseConfig(parseConfig4Assets(context, XTT_ASSET_CONFIG_PLUGIN)).channel;
    }

    @Override
    public String toString() {
        return "PluginConfig{packageId=" + packageId + ", name=" + name + ", version=" + version + ", enter=" + enter + '}';
    }

    /**
     * The whole config file. base and other are keyed by plugin name.
     */
    public static class AllPluginConfig {
        /**
         * Top-level keys of the JSON; a field stays null when its key is absent from the file.
         */
        private String sdkVersion;
        private String coreVersion;
        private String channel;
        private Map<String, PluginConfig> base;
        private Map<String, PluginConfig> other;

        public Map<String, PluginConfig> getBase() {
            return base;
        }

        public Map<String, PluginConfig> getOther() {
            return other;
        }
    }
}
