/*
 * Holds a login request as one immutable object: the Activity, the callback for the result and the
 * caller's own string, ready to pass as event data.
 */
package com.rennonix.gamesdk.outer.event;

import android.app.Activity;

import com.rennonix.gamesdk.outer.IOperateCallback;

public class AuthEvent {

    public static class LoginParams {
        public final Activity activity;
        public final IOperateCallback callback;
        public final String userParams;

        public LoginParams(Activity activity, IOperateCallback callback, String userParams) {
            this.activity = activity;
            this.callback = callback;
            this.userParams = userParams;
        }
    }
}
