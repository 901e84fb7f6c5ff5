/*
 * Locates and maintains the plugin repo at files/xtt_repo, which prepare creates if it is absent.
 * Paths are built fresh on each call and nothing is cached, so every read reflects the disk at
 * that moment. Version files hold a single line of text. The copied tt_config.json is parsed to
 * find the base plugins, whose dirs sit under plugins by name.
 */
package com.alnovio.cooperation.container.bean;

import android.content.Context;

import com.alnovio.cooperation.container.exception.SDKException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The local plugin repo under the app's files dir: version files, the copied config files and
 * plugins/name/version/config.json for each installed plugin.
 */
public class PluginRepositories {

    private static final String REPO_DIR = "xtt_repo";

    private final File root;

    private PluginRepositories(File root) {
        this.root = root;
    }

    public static PluginRepositories prepare(Context context) {
        File root = new File(context.getFilesDir(), REPO_DIR);
        // An existing root is kept as it is, contents and all.
        root.mkdirs();
        return new PluginRepositories(root);
    }

    public File pluginsDir() {
        return new File(root, "plugins");
    }

    public File configFile() {
        return new File(root, "tt_config.json");
    }

    public File binConfigFile() {
        return new File(root, "bin_config");
    }

    /**
     * Null when no version was written.
     */
    public String getSdkVersion() {
        // Returns only the first line of the file.
        return read(new File(root, "sdk_version"));
    }

    public void writeSdkVersion(String version) {
        // The version is written through String.valueOf, so a null version is stored as the text
        // "null" and read back as that text.
        write(new File(root, "sdk_version"), version);
    }

    public void writeCoreVersion(String version) {
        write(new File(root, "core_version"), version);
    }

    public boolean cleanRepo(Context context) {
        // Deletes the whole root, children first. The result says whether the root itself went
        // away, which fails if any child could not be removed.
        return delete(root);
    }

    public boolean isEmpty(Context context) {
        // A missing plugins dir lists as null and counts as empty, as does a dir with no entries.
        String[] names = pluginsDir().list();
        return names == null || names.length == 0;
    }

    public boolean checkPluginExistsByName(String name) {
        // A plugin counts as present when its dir has at least one entry, whatever that entry is.
        String[] versions = new File(pluginsDir(), name).list();
        return versions != null && versions.length > 0;
    }

    /**
     * The dirs of the plugins that the copied config declares as base.
     */
    public List<PluginDir> getBasePluginDirs(Context context) {
        List<PluginDir> dirs = new ArrayList<>();
        try (FileReader reader = new FileReader(configFile())) {
            // Each base key becomes a dir under plugins whether or not that dir exists yet;
            // PluginVersionResolver then picks a version inside it.
            for (String name : PluginConfig.parseConfig(reader).getBase().keySet()) {
                dirs.add(new PluginDir(new File(pluginsDir(), name)));
            }
        } catch (IOException e) {
            // A missing or unreadable config file surfaces as the unchecked SDKException.
            throw new SDKException(e);
        }
        return dirs;
    }

    private static String read(File file) {
        if (!file.exists()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return reader.readLine();
        } catch (IOException e) {
            throw new SDKException(e);
        }
    }

    private static void write(File file, String text) {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(String.valueOf(text));
        } catch (IOException e) {
            throw new SDKException(e);
        }
    }

    /**
     * Recurses depth first because File.delete removes only empty dirs; listFiles is null for
     * plain files, which ends the recursion.
     */
    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
