/*
 * Immutable parameter holders for app-level events. Each nested class bundles the arguments of one
 * request into final fields that are set once in its constructor, so a listener gets a single
 * object as its event data.
 */
package com.rennonix.gamesdk.outer.event;

import android.app.Activity;

import com.rennonix.gamesdk.outer.IOperateCallback;

public class AppEvent {

    public static class OrientationParams {
        public final int orientation;

        public OrientationParams(int orientation) {
            this.orientation = orientation;
        }
    }

    /**
     * Carries an Activity, a free-form string and the callback to answer. Nothing here checks any
     * of them for null.
     */
    public static class EnterUIParams {
        public final Activity activity;
        public final String param;
        public final IOperateCallback callback;

        public EnterUIParams(Activity activity, String param, IOperateCallback callback) {
            this.activity = activity;
            this.param = param;
            this.callback = callback;
        }
    }

    /**
     * context is whatever the caller had at hand; exitSDK() passes null.
     */
    public static class ExitWithUIParams<T> {
        public final T context;
        public final IOperateCallback callback;

        public ExitWithUIParams(T context, IOperateCallback callback) {
            this.context = context;
            this.callback = callback;
        }
    }
}
