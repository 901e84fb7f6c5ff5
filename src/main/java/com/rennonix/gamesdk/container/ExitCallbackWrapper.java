/*
 * Wraps a game's exit callback so a successful exit (code 0) tears down the SDK before the game
 * hears the result.
 */
package com.rennonix.gamesdk.container;

import com.rennonix.gamesdk.outer.IOperateCallback;
import com.rennonix.gamesdk.outer.util.Log;

class ExitCallbackWrapper implements IOperateCallback {

    final TTGameSDK sdk;
    final IOperateCallback callback;

    ExitCallbackWrapper(TTGameSDK sdk, IOperateCallback cb) {
        this.sdk = sdk;
        callback = cb;
    }

    @Override
    public void onResult(int code, Object data) {
        // The payload is cast to String, so a non-String payload throws ClassCastException here.
        onExitResult(code, (String)data);
    }

    public void onExitResult(int code, String desc) {
        if (code == 0) {
            // Teardown and log flush finish before the game callback runs.
            sdk.exit();
            Log.i("TTSDK: TTGameSDK", "sdk exit!");
            Log.syncFlush();
        }
        callback.onResult(code, desc);
    }
}
