package com.android.internal.util;

/**
 * Stand-in for the platform interface that Fresco 1.3.0 uses for its memory-cache filters. Android
 * removed it from the framework (API 26+), so the SDK 35 host that runs the app here lacks it.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
