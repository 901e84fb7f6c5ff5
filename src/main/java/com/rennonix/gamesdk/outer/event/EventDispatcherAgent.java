/*
 * Keeps listeners per event type and calls them in order when an event of that type is broadcast.
 * addEventListener and removeAllEventListeners change the map under the instance lock. broadcast
 * takes the lock only long enough to copy one list, so listeners run without holding it.
 * defaultAgent lazily creates one process-wide instance under the class lock.
 */
package com.rennonix.gamesdk.outer.event;

import com.rennonix.event.EventListenerHolder;
import com.rennonix.gamesdk.outer.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners per event type, kept in EventListenerHolder order (priority, then the order they
 * were added).
 */
public class EventDispatcherAgent {

    private static final String TAG = "TTSDK: EventDispatcher";

    private static EventDispatcherAgent defaultAgent;

    private final Map<String, List<EventListenerHolder>> listeners = new HashMap<>();
    /**
     * Rises by one for every listener added and is never reset, not even by
     * removeAllEventListeners, so each later holder gets a larger number.
     */
    private int seq;

    public static synchronized EventDispatcherAgent defaultAgent() {
        if (defaultAgent == null) {
            defaultAgent = new EventDispatcherAgent();
        }
        return defaultAgent;
    }

    /**
     * target only names the owner in the log.
     */
    @SuppressWarnings("unchecked")
    public synchronized void addEventListener(Object target, String type, IEventListener listener) {
        EventListenerHolder holder = new EventListenerHolder(0, listener);
        holder.setSeq(seq++);
        List<EventListenerHolder> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        list.add(holder);
        // The list is sorted again after every add. Priority is always 0 here, so the seq set
        // above is what orders the listeners: in broadcastCallsEachInOrder, listeners added as 0,
        // 1, 2 are called 0, 1, 2.
        Collections.sort(list);
        Log.d(TAG, "add listener " + type + " for " + target);
    }

    /**
     * Calls the listeners on a copy of the list, outside the lock, so a listener may add or
     * remove listeners.
     */
    public void broadcast(String type, Object data) {
        List<EventListenerHolder> copy;
        synchronized (this) {
            List<EventListenerHolder> list = listeners.get(type);
            // An unknown type gives an empty list, so broadcasting it only logs "0 listener(s)"
            // and calls nothing.
            copy = list == null ? Collections.<EventListenerHolder>emptyList() : new ArrayList<>(list);
        }
        Log.d(TAG, "broadcast " + type + " to " + copy.size() + " listener(s)");
        for (EventListenerHolder holder : copy) {
            IEventListener listener = holder.getListener();
            // A holder that yields no listener is skipped but stays in the list.
            if (listener != null) {
                listener.onEvent(type, data);
            }
        }
    }

    public synchronized void removeAllEventListeners() {
        listeners.clear();
        Log.d(TAG, "remove all listeners");
    }
}
