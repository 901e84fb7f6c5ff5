/*
 * Stateless singleton. resolve lists a plugin's version dirs and keeps the one that compares
 * highest, starting from "0".
 */
package com.alnovio.cooperation.plugin;

import com.alnovio.cooperation.container.bean.PluginDir;
import com.alnovio.cooperation.container.bean.PluginVersion;

import java.io.File;

/**
 * Picks the highest installed version of a plugin, comparing version names part by part.
 */
public class PluginVersionResolver {

    private static final PluginVersionResolver instance = new PluginVersionResolver();

    public static PluginVersionResolver getInstance() {
        return instance;
    }

    /**
     * With no version installed, the version dir named "0" is returned, which has no config file.
     */
    public PluginVersion resolve(PluginDir dir) {
        String best = "0";
        String[] versions = dir.getDir().list();
        if (versions != null) {
            for (String version : versions) {
                if (compare(version, best) > 0) {
                    best = version;
                }
            }
        }
        return new PluginVersion(new File(dir.getDir(), best));
    }

    /**
     * Compares dot-separated parts as integers, a missing part counting as 0, so "1.10" beats
     * "1.9" because 10 - 9 > 0. When all parts tie numerically, plain string order decides, so
     * "1.0" beats "1".
     */
    private static int compare(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int na = i < pa.length ? toInt(pa[i]) : 0;
            int nb = i < pb.length ? toInt(pb[i]) : 0;
            if (na != nb) {
                return na - nb;
            }
        }
        return a.compareTo(b);
    }

    /**
     * A part that is not a number, such as "beta", counts as 0.
     */
    private static int toInt(String part) {
        try {
            return Integer.parseInt(part);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
