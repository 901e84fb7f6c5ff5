package com.alnovio.cooperation.plugin;

/**
 * Marks the SDK environment as set up; it holds no state.
 */
public class SdkEnvironment {
}
