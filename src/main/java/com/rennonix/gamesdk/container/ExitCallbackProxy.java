/*
 * Ends the SDK when the exit result is success and only logs otherwise.
 */
package com.rennonix.gamesdk.container;

import com.rennonix.gamesdk.outer.IOperateCallback;
import com.rennonix.gamesdk.outer.util.Log;

/**
 * ExitCallbackWrapper without a game callback, for exitSDK().
 */
class ExitCallbackProxy implements IOperateCallback {

    final TTGameSDK sdk;

    ExitCallbackProxy(TTGameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onResult(int code, Object data) {
        // Only code 0 exits; any other code is logged with its data, and the SDK stays up.
        if (code == 0) {
            sdk.exit();
            Log.i("TTSDK: TTGameSDK", "sdk exit!");
            Log.syncFlush();
        } else {
            Log.d("TTSDK: TTGameSDK", "exit refused code:" + code + " data:" + data);
        }
    }
}
