/*
 * Lazily created singleton that loads core SDK code from a pre.apk in a resolved version directory
 * and delegates to it. preload resolves the directory, builds a DexClassLoader over the apk,
 * creates PreCoreManager from it, then attaches and initialises it. setOrientation and unload need
 * that core manager, so they must follow preload. The getters return "" or 0 while none is loaded.
 * unload clears the instance, so the next getInstance builds a fresh one.
 */
package com.rennonix.gamesdk.preload;

import android.app.Activity;
import android.content.Context;

import com.rennonix.gamesdk.outer.ICoreManagerVersionWapper;
import com.rennonix.gamesdk.outer.IOperateCallback;
import com.rennonix.gamesdk.outer.TTSDKSpace;
import com.rennonix.gamesdk.outer.model.GameParamInfo;
import com.rennonix.gamesdk.outer.model.RootDir;
import com.rennonix.gamesdk.outer.model.VersionDir;
import com.rennonix.gamesdk.outer.util.Log;

import dalvik.system.DexClassLoader;

import java.io.File;

public class PreLoader {

    private Context context;
    private ICoreManagerVersionWapper coreManager;

    private static PreLoader instance;

    /**
     * Builds a new instance on first use and again after unload has set it to null.
     */
    public static PreLoader getInstance() {
        if (null == instance) {
            instance = new PreLoader();
        }
        return instance;
    }

    private PreLoader() {
    }

    /**
     * The app's class loader is the parent, so interface types resolve to the host's classes; the
     * cast in preload depends on this.
     */
    private ClassLoader createClassLoader(VersionDir dir) {
        File optimizedDirectory = dir.getPreApkDir();
        File file = dir.getPreApk();
        // A missing apk throws here, and preload rewraps the error.
        if (!file.exists()) {
            throw new RuntimeException("pre.apk no exists");
        } else {
            // use default library path
            return new DexClassLoader(file.getAbsolutePath(), optimizedDirectory.getAbsolutePath(), null, context.getClassLoader());
        }
    }

    /**
     * Throws NullPointerException if called before preload or after unload.
     */
    public void setOrientation(int orientation){
        coreManager.updateOrientation(orientation);
    }

    public void preload(Context context, boolean enableLog, GameParamInfo gameParam, int screenOrientation, IOperateCallback callBack,Activity uiContext) {
        // Stores the application context, which supplies the parent class loader and is used again
        // by unload.
        this.context = context.getApplicationContext();
        try {
            Log.d("TTSDK" + ": LoadPre", "pre load ");
            Log.d("TTSDK" + ": LoadPre", "game package name " + context.getPackageName());
            VersionDir dir = new VersionDirResolver(context, enableLog,RootDir.getInstance(context)).resolve();
            Log.d("TTSDK" + ": LoadPre", "versionDir" + dir);
            ClassLoader loader = createClassLoader(dir);
            Class<?> runtime = loader.loadClass("com.rennonix.gamesdk.container.PreCoreManager");
            coreManager = (ICoreManagerVersionWapper) runtime.newInstance();
            // attach must receive the version directory before init runs.
            coreManager.attach(dir);
            coreManager.init(context, enableLog,gameParam,screenOrientation, callBack,uiContext);
            Log.d("TTSDK" + ": LoadPre", "load pre end");
        } catch (Exception e) {
            // Any failure is rethrown as a RuntimeException, including a missing apk, class or
            // cast. Only the original message is carried over.
            throw new RuntimeException("cannot load pre " + e.getMessage());
        }
    }

    public void unload() {
        // Uses the stored context, so it must run before the fields are cleared below.
        TTSDKSpace.getInstance(context).uninit();
        coreManager.uninit(null);
        context = null;
        coreManager = null;
        instance = null;
    }

    public String getSession() {
        return coreManager != null ? coreManager.getSession() : "";
    }

    public long getUid() {
        return coreManager != null ? coreManager.getUid() : 0;
    }

    public int getGameId() {
        return coreManager != null ? coreManager.getGameId() : 0;
    }

}
