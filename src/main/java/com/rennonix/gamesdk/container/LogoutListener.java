/*
 * Passes the core's logout event on to whatever logout callback the SDK holds when the event
 * fires.
 */
package com.rennonix.gamesdk.container;

import com.rennonix.gamesdk.outer.event.IEventListener;
import com.rennonix.gamesdk.outer.util.Log;

/**
 * Hears the core's logout-success event and tells the game's logout callback, if one is set.
 */
class LogoutListener implements IEventListener {

    final TTGameSDK sdk;

    LogoutListener(TTGameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onEvent(String type, Object data) {
        Log.d("TTSDK: TTGameSDK", "logout event " + type);
        // logoutCallBack is read at event time, so a callback set after this listener was
        // registered is still used. The game always sees code 0 with the event data.
        if (sdk.logoutCallBack != null) {
            sdk.logoutCallBack.onResult(0, data);
        }
    }
}
