/*
 * Counts install results into a list shared by every counter of one init, and releases the thread
 * waiting on manager.lock once enough have arrived.
 */
package com.alnovio.cooperation.plugin;

import java.util.List;

/**
 * One per base plugin install, all sharing one list. The size-th result, success or not, sets
 * the manager ready and wakes the thread waiting on its lock.
 */
class InstallCounter implements InstallCallback {

    private final PluginManager manager;
    private final List<LoadedPlugin> results;
    private final int size;

    InstallCounter(PluginManager manager, List<LoadedPlugin> results, int size) {
        this.manager = manager;
        this.results = results;
        this.size = size;
        // A later init waits for its own installs.
        manager.ready = false;
    }

    @Override
    public void onResult(boolean success) {
        synchronized (manager.lock) {
            // Only the list's size matters, so a placeholder entry counts each result. With size
            // 3, the third call finds 3 entries and sets ready. Holding the lock keeps concurrent
            // results from missing the threshold.
            results.add(null);
            if (results.size() >= size) {
                manager.ready = true;
                manager.lock.notifyAll();
            }
        }
    }
}
