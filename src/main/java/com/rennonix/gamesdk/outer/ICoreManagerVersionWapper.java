/*
 * Core API the container calls: attach gives the core its version dir, init and uninit report
 * through IOperateCallback, and the getters expose session, uid and game id.
 */
package com.rennonix.gamesdk.outer;

import android.app.Activity;
import android.content.Context;

import com.rennonix.gamesdk.outer.model.GameParamInfo;
import com.rennonix.gamesdk.outer.model.VersionDir;

/**
 * The SDK core that PreLoader loads from pre.apk.
 */
public interface ICoreManagerVersionWapper {

    void attach(VersionDir dir);

    void init(Context context, boolean enableLog, GameParamInfo gameParam, int screenOrientation,
              IOperateCallback callback, Activity uiContext);

    void updateOrientation(int orientation);

    void uninit(IOperateCallback callback);

    String getSession();

    long getUid();

    int getGameId();
}
