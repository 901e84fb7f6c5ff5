/*
 * Defines no lookup of its own, so loadClass asks the parent and fails for any class the parent
 * lacks.
 */
package com.alnovio.cooperation.plugin;

/**
 * Plugin class loader below API 24: hands every class to the app's class loader.
 */
public class DispatchClassLoader extends ClassLoader {

    public DispatchClassLoader(ClassLoader parent) {
        super(parent);
    }
}
