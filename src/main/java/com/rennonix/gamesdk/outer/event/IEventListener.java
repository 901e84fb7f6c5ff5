/*
 * Callback for a broadcast event; it receives the type string and the data object sent with it.
 */
package com.rennonix.gamesdk.outer.event;

public interface IEventListener {

    void onEvent(String type, Object data);
}
