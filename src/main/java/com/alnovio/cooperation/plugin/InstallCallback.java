/*
 * Reports whether one plugin install worked; InstallCounter counts these reports.
 */
package com.alnovio.cooperation.plugin;

public interface InstallCallback {

    void onResult(boolean success);
}
