/*
 * Pairs an int type with a Context so that a float-button request travels as one immutable event
 * object.
 */
package com.rennonix.gamesdk.outer.event;

import android.content.Context;

public class FloatButtonEvent {

    public static class Param {
        public final int type;
        public final Context context;

        public Param(int type, Context context) {
            this.type = type;
            this.context = context;
        }
    }
}
