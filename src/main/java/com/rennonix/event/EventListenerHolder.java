/*
 * Pairs an event listener with a priority and a sequence number so holders can be sorted. The
 * ordering puts higher priority first and, within one priority, lower sequence first. The sequence
 * defaults to 0 until setSeq is called.
 */
package com.rennonix.event;

import com.rennonix.gamesdk.outer.event.IEventListener;

/**
 * Raw Comparable, so compareTo casts its argument, and anything other than a holder throws
 * ClassCastException.
 */
public class EventListenerHolder implements Comparable {
    public int priority = 0;
    public IEventListener listener = null;
    private int seq;

    public EventListenerHolder(int priority, IEventListener listener) {
        this.listener = listener;
        this.priority = priority;
    }

    public EventListenerHolder(IEventListener listener) {
        this(0, listener);
    }

    public int getSeq() {
        return seq;
    }

    // higher priority first; equal priority ordered by sequence
    public int compareWith(EventListenerHolder other) {
        if (other.priority == this.priority) {
            // Same priority, so sequence decides: seq 1 against seq 3 gives -2, and this holder
            // sorts first.
            return this.seq - other.seq;
        }
        // Priority 10 against 2 gives 2 - 10 = -8, so the higher-priority holder sorts first.
        return other.priority - this.priority;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setListener(IEventListener listener) {
        this.listener = listener;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public IEventListener getListener() {
        return listener;
    }

    @Override
    public int compareTo(Object another) {
        EventListenerHolder holder = (EventListenerHolder) another;
        return compareWith(holder);
    }

    /**
     * Resets priority and listener but leaves seq as it was.
     */
    public void clear() {
        this.priority = 0;
        this.listener = null;
    }

    @Override
    public String toString() {
        return "EventListenerHolder{" +
                "seq=" + seq +
                ", priority=" + priority +
                ", listener=" + listener +
                '}';
    }
}
