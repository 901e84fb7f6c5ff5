// Stand-in for the platform's lazily loaded plugin (outside code, declared in the "other" section
// of xtt_config/tt_config.json); not that plugin.
package com.alnovio.cooperation.lazy;

import com.alnovio.cooperation.container.LazyPluginApi;
import com.alnovio.cooperation.container.bean.PluginConfig;

import java.util.Collections;

/**
 * Counts the methods run on it and answers each with its own config, so the manager loads it
 * afresh.
 */
public class LazyPlugin implements LazyPluginApi {

    public static int executed;

    @Override
    public void execute(String methodName, PluginConfig config, Callback callback) {
        executed++;
        callback.done(Collections.singletonList(config));
    }
}
