package com.alnovio.cooperation.container;

/**
 * Result of one SDK call. Code 0 means success; what the boolean answer means is up to the
 * caller that reads it.
 */
public abstract class SdkCallback<T> {

    protected abstract boolean onResult(int code, T data);
}
