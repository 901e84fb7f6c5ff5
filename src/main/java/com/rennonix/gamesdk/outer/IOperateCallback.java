/*
 * Single result callback shared by the TT game SDK calls; the type of data depends on the call.
 */
package com.rennonix.gamesdk.outer;

public interface IOperateCallback {

    /**
     * code 0 means success.
     */
    void onResult(int code, Object data);
}
