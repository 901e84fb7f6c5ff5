/*
 * Installs, loads and looks up plugins for the SDK. init compares the asset SDK version with the
 * local repository, wipes the repository on mismatch, installs the base plugins from assets when
 * forced or empty, then loads every base plugin in the repository into memory and finally names
 * the main thread from the bin config. lazyLoad installs and loads one named plugin off the main
 * thread, and execute posts a task for a plugin to the main thread. pluginConfigs is keyed by
 * plugin name and loadedPlugins by package id, so lookups by name go through the config first.
 */
package com.alnovio.cooperation.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alnovio.cooperation.container.bean.PluginConfig;
import com.alnovio.cooperation.container.bean.PluginDir;
import com.alnovio.cooperation.container.bean.PluginRepositories;
import com.alnovio.cooperation.container.bean.PluginVersion;
import com.alnovio.cooperation.container.exception.SDKException;
import com.alnovio.cooperation.container.util.FileUtils;
import com.alnovio.cooperation.container.util.log.Logger;
import com.alnovio.cooperation.plugin.install.PluginInstaller;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PluginManager {

    private static final String TAG = "PluginManager";
    private static final String XTT_ASSET_CONFIG_BIN = "xtt_config/super_sdk_logo_icon.png";
    private static final String XTT_ASSET_CONFIG_PLUGIN = "xtt_config/tt_config.json";

    private static PluginManager instance;
    Context context;
    private boolean forceReinstall;
    /**
     * installBasePlugins loops in lock.wait() until this is true, so whatever sets it must also
     * notify lock or the waiting thread stays blocked.
     */
    boolean ready;

    /**
     * Keyed by package id; loadPlugin returns the entry already here instead of loading again.
     */
    private Map<String, LoadedPlugin> loadedPlugins = new HashMap<>();
    //所有声明的插件配置，包含base，lazy插件
    Map<String, PluginConfig> pluginConfigs = new ArrayMap<>();

    final Object lock = new Object();

    /**
     * Bound to the main looper; execute posts every ExecuteTask through it.
     */
    private Handler mainHandler;

    private PluginManager() {
        mainHandler = new Handler(Looper.getMainLooper());

    }

    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    // The last byte of the bin config holds the length of the string stored right before it.
    private void readBinConfig(PluginRepositories repositories) {
        // Only the main thread is accepted; on any other thread the method logs and returns,
        // leaving thread names unchanged.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger.e(TAG, "read config thread must be main thread");
            return;
        }
        try {
            File file = repositories.binConfigFile();
            if (!file.exists()) {
                // A missing file is first copied from the bundled asset before reading.
                FileUtils.copyFile4Assets(context, XTT_ASSET_CONFIG_BIN, file);
            }
            RandomAccessFile reader = new RandomAccessFile(file, "r");
            // The last byte gives the length and the string sits just before it: for a 100-byte
            // file whose last byte is 5, the read seeks to 94 and takes bytes 94 to 98.
            reader.seek(reader.length() - 1);
            int len = reader.read();
            Logger.d(TAG, "" + len);
            reader.seek(reader.length() - 1 - len);
            byte[] buff = new byte[len];
            reader.read(buff, 0, buff.length);
            reader.close();
            // The bytes are decoded with the platform default charset and become the name of the
            // calling thread, which the check above limits to the main thread; any IOException is
            // only printed.
            String threadName = new String(buff);
            Thread.currentThread().setName(threadName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each existing entry is removed first because loadPlugin returns the cached plugin for a
     * known package id; without the removal the old instance would be kept instead of one loaded
     * from the new config.
     */
    void replacePlugins(List<PluginConfig> configs) {
        for (PluginConfig config : configs) {
            String packageId = config.getPackageId();
            if (loadedPlugins.containsKey(packageId)) {
                Logger.d(TAG, "replacePlugin: remove mem plugin " + packageId);
                loadedPlugins.remove(packageId);
            }
            loadedPlugins.put(packageId, loadPlugin(config));
        }
    }

    private void installBasePlugins(PluginRepositories repositories) throws IOException {
        // The asset config is parsed for this run and also copied into the repository's config
        // file.
        Reader reader = PluginConfig.parseConfig4Assets(context, XTT_ASSET_CONFIG_PLUGIN);
        FileUtils.copyFile4Assets(context, XTT_ASSET_CONFIG_PLUGIN, repositories.configFile());
        PluginConfig.AllPluginConfig configs = PluginConfig.parseConfig(reader);
        if (configs == null) {
            throw new SDKException("plugin config is not exists");
        }
        Map<String, PluginConfig> lazy = configs.getOther();
        Map<String, PluginConfig> base = configs.getBase();
        if (base == null || base.size() == 0) {
            throw new SDKException("base plugin config is not exists or size is zero");
        }
        // pluginConfigs is replaced, with lazy entries added after base ones, so a name present in
        // both maps to the lazy config.
        pluginConfigs.clear();
        pluginConfigs.putAll(base);
        if (lazy != null) {
            pluginConfigs.putAll(lazy);
        }
        int size = base.size();
        // Core and maximum pool sizes equal the number of base plugins, so each install starts its
        // own thread rather than waiting in the one-slot queue.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size,
                size, 30L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(1));
        List<LoadedPlugin> basePlugins = new ArrayList<>();
        for (PluginConfig config : base.values()) {
            // Every install shares the basePlugins list and the total count through its own
            // InstallCounter, which also receives this manager.
            executor.execute(new PluginInstallRunnable(context, config,
                    new InstallCounter(this, basePlugins, size)));
        }
        // shutdown lets the submitted installs finish while refusing new ones; the wait below is
        // what blocks the caller.
        executor.shutdown();
        long start = System.currentTimeMillis();
        synchronized (lock) {
            while (!ready) {
                Logger.d(TAG, "getPluginLock: wait");
                try {
                    // An interrupt is only printed and the loop waits again, so this returns only
                    // once ready is true.
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        Logger.d(TAG, "block main thread time= " + (System.currentTimeMillis() - start));

    }

    private void loadPluginsToMemory() {
        PluginRepositories repositories = PluginRepositories.prepare(context);
        // Only base plugin directories are walked; each one's resolved version supplies the config
        // file that describes it.
        List<PluginDir> dirs = repositories.getBasePluginDirs(context);
        Gson gson = new Gson();
        try {
            for (PluginDir dir : dirs) {
                PluginVersion version = PluginVersionResolver.getInstance().resolve(dir);
                FileReader fileReader = new FileReader(version.configFile());
                PluginConfig config = gson.fromJson(fileReader, PluginConfig.class);
                fileReader.close();
                // loadPlugin skips plugins already in memory, so a repeat call does not reload
                // them.
                loadPlugin(config);
            }
        } catch (IOException e) {
            Logger.e(TAG, "loadPlugin2Mem file not found ");
            // Any read failure aborts the whole loop as SDKException, leaving earlier plugins
            // loaded.
            throw new SDKException(e);
        }
    }

    public LoadedPlugin loadPlugin(PluginConfig config) {
        // A null config yields null and stores nothing.
        if (config == null) {
            return null;
        }
        String packageId = config.getPackageId();
        LoadedPlugin plugin;
        if (loadedPlugins.containsKey(packageId)) {
            plugin = loadedPlugins.get(packageId);
        } else {
            // A new plugin is created from the config and passed through PluginLoader, and the
            // loader's result, not the created instance, is what gets stored.
            PluginLoader loader = new PluginLoader();
            LoadedPlugin loadedPlugin = LoadedPlugin.create(context, config);
            plugin = loader.load(context, loadedPlugin);
            loadedPlugins.put(packageId, plugin);
        }
        return plugin;
    }

    public void init(Context context, boolean force) {
        this.context = context;
        this.forceReinstall = force;
        PluginRepositories repositories = PluginRepositories.prepare(context);
        String assetsSdk = PluginConfig.parseSdk4Assets(context);
        String assetsCore = PluginConfig.parseCoreVersion4Assets(context);
        Logger.d(TAG, "assets sdkVersion= " + assetsSdk);
        Logger.d(TAG, "assets coreVersion= " + assetsCore);
        // An empty asset SDK version skips the comparison, so the repository is never wiped in
        // that case.
        if (!TextUtils.isEmpty(assetsSdk)) {
            String localVer = repositories.getSdkVersion();
            Logger.d(TAG, "localVerion= " + localVer);
            if (!assetsSdk.equals(localVer)) {
                Logger.d(TAG, String.format("version cover last version= %s, cur version= %s", localVer, assetsSdk));
                boolean ret = repositories.cleanRepo(context);
                Logger.d(TAG, "clean ret= " + ret);
                // prepare is called again after the clean so the later steps use the fresh
                // repository state.
                repositories = PluginRepositories.prepare(context);
            }

        }
        // base plugins are installed from assets only when forced or the local repo is empty
        if (force || repositories.isEmpty(context)) {
            Logger.d(TAG, "local repo is empty install plugin from assets to local repo");
            // Versions are written before installing, so they are recorded even if
            // installBasePlugins then throws.
            repositories.writeSdkVersion(assetsSdk);
            repositories.writeCoreVersion(assetsCore);
            try {
                installBasePlugins(repositories);
            } catch (IOException e) {
                throw new SDKException(e);
            }
        }
        // Loading from the repository happens on every init, whether or not an install ran, and
        // readBinConfig comes last on the calling thread.
        loadPluginsToMemory();
        readBinConfig(repositories);
    }


    /**
     * Throws when called on the main thread. Re-reads the asset config each call. An unknown name
     * only logs. An already loaded plugin returns early. Installation happens only when the repo
     * lacks the plugin, and a failed install returns without loading it.
     */
    public void lazyLoad(String pluginName) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new SDKException("lazy load plugin must be do in stu thread");
        }
        Reader reader = PluginConfig.parseConfig4Assets(context, XTT_ASSET_CONFIG_PLUGIN);
        PluginConfig.AllPluginConfig configs = PluginConfig.parseConfig(reader);
        Map<String, PluginConfig> lazyConfigs = configs.getOther();
        // The asset config is re-parsed and pluginConfigs rebuilt on each call, replacing the map
        // init filled.
        pluginConfigs.clear();
        pluginConfigs.putAll(configs.getBase());
        if (lazyConfigs != null) {
            pluginConfigs.putAll(lazyConfigs);
        }
        PluginConfig config = pluginConfigs.get(pluginName);
        if (config == null) {
            Logger.e(TAG, "lazyLoad pluginConfig is null " + pluginName);
            return;
        }
        // The name is resolved to a package id first, since loadedPlugins is keyed by package id.
        if (loadedPlugins.containsKey(config.getPackageId())) {
            Logger.d(TAG, "plugin has loaded " + pluginName);
            return;
        }
        PluginRepositories repositories = PluginRepositories.prepare(context);
        if (!repositories.checkPluginExistsByName(pluginName)) {
            Logger.d(TAG, "install plugin to repo " + pluginName);
            if (!PluginInstaller.install(context, config)) {
                return;
            }
        }
        loadPlugin(config);
    }

    public void execute(String pluginName, String methodName) {
        // The plugin may not be loaded; getPlugin then returns null and the task is still posted
        // with it.
        PluginConfig config = pluginConfigs.get(pluginName);
        if (config == null) {
            Logger.e(TAG, "execute: plugin error= " + pluginName);
            return;
        }
        LoadedPlugin plugin = getPlugin(config.getPackageId());
        ExecuteTask task = new ExecuteTask(this, methodName, config, plugin);
        mainHandler.post(task);

    }

    public ClassLoader createClassLoader() {
        // API 24 and newer use the application class loader directly, while older versions wrap it
        // in DispatchClassLoader; either way context must already be set by init.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Logger.d(TAG, "use appContext ClassLoader");
            return context.getClassLoader();
        } else {
            Logger.d(TAG, "use DispatchClassLoader");
            return new DispatchClassLoader(context.getClassLoader());
        }
    }

    public void unloadPlugin(String pluginName) {
        PluginConfig config = pluginConfigs.get(pluginName);
        if (config == null) {
            Logger.e(TAG, "unloadPlugin but config is null " + pluginName);
        } else {
            // Only the map entry is dropped; the name is resolved to a package id first, and an
            // unknown name just logs.
            loadedPlugins.remove(config.getPackageId());
        }
    }

    public LoadedPlugin getPlugin(String packageId) {
        return loadedPlugins.get(packageId);
    }

    public Map<String, LoadedPlugin> getLoadedPlugins() {
        // Returns the map itself, so changes by callers alter the manager's state.
        return loadedPlugins;
    }

    public Resources getResources(String packageId) {
        LoadedPlugin plugin = loadedPlugins.get(packageId);
        // Each of these getters returns null when no plugin is loaded under the package id.
        return plugin == null ? null : plugin.getResources();
    }

    public ClassLoader getClassLoader(String packageId) {
        LoadedPlugin plugin = loadedPlugins.get(packageId);
        return plugin == null ? null : plugin.getClassLoader();
    }

    public Resources.Theme getTheme(String packageId) {
        LoadedPlugin plugin = loadedPlugins.get(packageId);
        return plugin == null ? null : plugin.getTheme();
    }

}
