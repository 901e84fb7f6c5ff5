/*
 * Wraps a game's login callback so that, after the game hears the result, a successful login also
 * broadcasts an active report.
 */
package com.rennonix.gamesdk.container;

import com.rennonix.gamesdk.outer.IOperateCallback;

class LoginCallbackProxy implements IOperateCallback {
    final TTGameSDK sdk;
    final IOperateCallback callback;

    LoginCallbackProxy(TTGameSDK sdk, IOperateCallback cb) {
        this.sdk = sdk;
        this.callback = cb;
    }

    @Override
    public void onResult(int code, Object data) {
        onLoginResult(code, (String)data);
    }

    public void onLoginResult(int code, String desc) {
        // The game is told first; the report follows only on code 0.
        callback.onResult(code, desc);
        if (code == 0) {
            sdk.reportActiveEvent();
        }
    }
}
