/*
 * Logs the init result, then hands code and data unchanged to the game's callback. That callback
 * is called without a null check, so it must be set.
 */
package com.rennonix.gamesdk.container;

import com.rennonix.gamesdk.outer.IOperateCallback;
import com.rennonix.gamesdk.outer.util.Log;

class InitCallbackProxy implements IOperateCallback {

    final TTGameSDK sdk;
    final IOperateCallback callback;

    InitCallbackProxy(TTGameSDK sdk, IOperateCallback cb) {
        this.sdk = sdk;
        this.callback = cb;
    }

    /**
     * Only forwards: isInit was set when preloading started, whatever the result.
     */
    @Override
    public void onResult(int code, Object data) {
        Log.d("TTSDK: TTGameSDK", "init result code:" + code + " data:" + data);
        callback.onResult(code, data);
    }
}
